/*
 * Bridges Flutter's activation channel to AppFacade and RemoteConfig. Attaching to the engine
 * stores the binary messenger and registers handleMethod on a fixed method channel name. Each call
 * is wrapped in a Callable given to y2mam_2.y2ay, and invokeMethod then dispatches it by method
 * name. registerActivationListener opens an event channel on that messenger, so it needs the
 * plugin attached first, and it records each channel with its handler so that detaching can cancel
 * them all.
 */
package peldeno;

import android.util.ArrayMap;

import java.util.Map;
import java.util.concurrent.Callable;

import bridge.PluginMethodHandler;
import app.config3.RemoteConfig;
import app.core.AppFacade;
import kotlin.Unit;
import messaging.BinaryMessenger;
import messaging.EventChannel;
import plugins.FlutterPlugin;
import tgg2tg.y2mam_2;

public final class ActivationPlugin implements PluginMethodHandler {
    /**
     * Messenger from the most recent attach; it is null until onAttachedToEngine runs.
     */
    public BinaryMessenger channel;
    public final ArrayMap<EventChannel, EventChannel.StreamHandler> listeners = new ArrayMap<>();

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.channel = flutterPluginBinding.getBinaryMessenger();
        bridge.PluginMethodChannel.register(this.channel, "plugins.flutter.io/pandora_core/activation", this::handleMethod);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Cancels each handler before unhooking it from its channel, then empties the map so a
        // later detach does not cancel the same handlers again.
        for (Map.Entry<EventChannel, EventChannel.StreamHandler> entry : this.listeners.entrySet()) {
            entry.getValue().onCancel(null);
            entry.getKey().setStreamHandler(null);
        }
        this.listeners.clear();
    }

    @Override
    public y2mam_2<?> handleMethod(final String str, Map<String, ? extends Object> map) {
        return y2mam_2.y2ay(new Callable() {
            @Override
            public final Object call() {
                return invokeMethod(str, ActivationPlugin.this);
            }
        }, y2mam_2.syittsoai);
    }

    /**
     * Methods without a result answer Unit.INSTANCE, and an unrecognised method name answers null.
     */
    public static final Object invokeMethod(String str, ActivationPlugin activationPlugin) {
        switch (str) {
            case "triggerUserConsent":
                activationPlugin.triggerUserConsent();
                return Unit.INSTANCE;
            case "getAttributionType":
                return activationPlugin.getAttributionType();
            case "registerActivationListener":
                return activationPlugin.registerActivationListener();
            case "triggerCustomActivate":
                activationPlugin.triggerCustomActivate();
                return Unit.INSTANCE;
            case "onMainPageActive":
                activationPlugin.onMainPageActive();
                return Unit.INSTANCE;
            default:
                return null;
        }
    }

    public final void triggerUserConsent() {
        AppFacade.flush();
    }

    public final int getAttributionType() {
        return RemoteConfig.getCachedStatus();
    }

    /**
     * Every call creates a new handler and EventChannel on the same name and adds both to
     * listeners. The name is returned so the Dart side can listen on it.
     */
    public final String registerActivationListener() {
        ActiveListenerHandler handler = new ActiveListenerHandler();
        String activationInitKey = "plugins.flutter.io/pandora_core/activation/setActiveListener";
        EventChannel eventChannel = new EventChannel(this.channel, activationInitKey);
        eventChannel.setStreamHandler(handler);
        this.listeners.put(eventChannel, handler);
        return activationInitKey;
    }

    public final void triggerCustomActivate() {
        AppFacade.stop();
    }

    public final void onMainPageActive() {
        AppFacade.start();
    }
}
