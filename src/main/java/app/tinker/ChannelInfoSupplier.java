/*
 * Provides the channel string for crash reporting: the ServiceConfig API key when one exists,
 * otherwise the device ID placed between two strings from StringDecoder.
 */
package app.tinker;

import android.app.Application;

import app.hooks.AppConfig;

import app.crash3.PluginSupport;

import strings.StringDecoder;

import app.modules.ServiceConfig;

public final class ChannelInfoSupplier extends PluginSupport {
   private final Application application;

   public ChannelInfoSupplier(Application application) {
      this.application = application;
   }

   @Override
   public String getChannelInfo() {
      ServiceConfig configInstance = ServiceConfig.Provider.getConfig();
      String apiKey = configInstance == null ? null : configInstance.getApiKey(this.application);
      // A missing config and a null key both take the device-ID fallback.
      return apiKey == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConfig.accessor.getProvider().getDeviceId(this.application) + StringDecoder.decode(new byte[]{}, new byte[]{}) : apiKey;
   }
}
