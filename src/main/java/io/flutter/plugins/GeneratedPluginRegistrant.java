/*
 * Adds eight plugins to the engine in order, each inside its own try, so a plugin whose
 * construction or registration throws is only logged and the rest still register. The last two
 * entries each build their plugin from a fresh DefaultLoginApiFactory. Each log message is fixed
 * text, so it has to be edited along with its entry.
 */
package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file. Registers the app's Flutter plugins with the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new app.strings.NativeBridgePlugin());
    } catch (Exception e) {
      // Log.e with the exception prints its stack trace after the message.
      Log.e(TAG, "Error registering plugin app.strings, app.strings.NativeBridgePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new vip.VipPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin vip, vip.VipPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.bridge.AttributionPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.bridge, app.bridge.AttributionPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new peldeno.ActivationPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin peldeno, peldeno.ActivationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new pandora.cloud.CloudPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin pandora.cloud, pandora.cloud.CloudPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new base64plugin.Base64Plugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin base64plugin, base64plugin.Base64Plugin", e);
    }
    try {
      // A separate factory instance for each entry; if createTokenApi throws, createAccountApi
      // below still runs.
      flutterEngine.getPlugins().add(new app.login3.DefaultLoginApiFactory().createTokenApi());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.login, app.login.LoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.login3.DefaultLoginApiFactory().createAccountApi());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app.login, app.login.AccountPlugin", e);
    }
  }
}
