/*
 * Exposes cloud configuration values to Dart through a Flutter plugin on the method channel
 * plugins.flutter.io/pandora_core/cloud. Attaching stores the engine's messenger and registers
 * handleMethod, which passes each call to dispatch through y2mam_2.y2ay. Two read methods return
 * typed values from Metrics.METRICS. Two register methods each open a new EventChannel per call
 * and keep its handler in listeners. Detaching cancels and unregisters every handler in listeners
 * and empties it.
 */
package pandora.cloud;

import android.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;

import app.startup.hooks.Metrics;

import bridge.PluginMethodHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import tgg2tg.y2mam_2;

public final class CloudPlugin implements PluginMethodHandler {
    /**
     * Set on attach; both register methods build their EventChannels on it, so they depend on
     * attach having run.
     */
    public BinaryMessenger channel;
    /**
     * Each register call adds a new EventChannel, so entries build up until onDetachedFromEngine
     * cancels and clears them all.
     */
    public final ArrayMap<EventChannel, EventChannel.StreamHandler> listeners = new ArrayMap<>();

    // Routes a method call coming from Dart to its handler.
    public static final Object dispatch(String method, CloudPlugin plugin, Map arguments) {
        switch (method) {
            case "registerFileUpdateListener":
                return plugin.registerFileListener(arguments);
            case "getPropCloud":
                return plugin.getFileCloudValue(arguments);
            case "registerAttributeUpdateListener":
                return plugin.registerAttributeListener(arguments);
            case "getCloud":
                return plugin.getCloudValue(arguments);
            default:
                return null;
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel = binding.getBinaryMessenger();
        bridge.PluginMethodChannel.register(channel, "plugins.flutter.io/pandora_core/cloud", this::handleMethod);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Iterator<Map.Entry<EventChannel, EventChannel.StreamHandler>> iterator =
            listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<EventChannel, EventChannel.StreamHandler> entry = iterator.next();
            // onCancel comes first so each handler can stop its stream; clearing the channel's
            // handler then stops the messenger from routing to it.
            entry.getValue().onCancel(null);
            entry.getKey().setStreamHandler(null);
        }
        listeners.clear();
    }

    @Override
    public y2mam_2<?> handleMethod(String method, Map<String, ? extends Object> arguments) {
        return y2mam_2.y2ay(() -> dispatch(method, this, arguments), y2mam_2.syittsoai);
    }

    public final String registerAttributeListener(Map<String, ? extends Object> arguments) {
        Integer registerCode = null;
        if (arguments != null) {
            Object code = arguments.get("registerCode");
            // A missing or non-Integer registerCode becomes null, and the channel name then ends
            // in "null"; with registerCode 7 it ends in registerAttributeUpdateListener/7.
            if (!(code instanceof Integer)) code = null;
            registerCode = (Integer) code;
        }
        DownloadConfig listener = new DownloadConfig();
        String channelId = "plugins.flutter.io/pandora_core/cloud/registerAttributeUpdateListener/" + registerCode;
        EventChannel eventChannel = new EventChannel(channel, channelId);
        eventChannel.setStreamHandler(listener);
        listeners.put(eventChannel, listener);
        // The channel name is returned through dispatch as the call's result.
        return channelId;
    }

    public final String registerFileListener(Map<String, ? extends Object> arguments) {
        Integer registerCode = null;
        if (arguments != null) {
            Object code = arguments.get("registerCode");
            // Same code handling as registerAttributeListener, but the name ends in
            // registerFileUpdateListener/ plus the code and the handler is a FileUpdateHandler.
            if (!(code instanceof Integer)) code = null;
            registerCode = (Integer) code;
        }
        FileUpdateHandler listener = new FileUpdateHandler();
        String channelId = "plugins.flutter.io/pandora_core/cloud/registerFileUpdateListener/" + registerCode;
        EventChannel eventChannel = new EventChannel(channel, channelId);
        eventChannel.setStreamHandler(listener);
        listeners.put(eventChannel, listener);
        return channelId;
    }

    /**
     * The runtime type of defValue picks both the getter and the result type. An Integer 5 returns
     * getInt(key, 5), a Long returns getLong, 0.5 as a Double reads getDouble and "x" reads
     * getString.
     */
    public final Object getCloudValue(Map<String, ? extends Object> arguments) {
        if (arguments == null) return null;
        Object keyValue = arguments.get("key");
        if (!(keyValue instanceof String)) keyValue = null;
        String key = (String) keyValue;
        if (key == null) return null;
        Object defValueAny = arguments.get("defValue");
        // A null defValue, like a missing or non-String key, yields null without any lookup.
        if (defValueAny == null) return null;
        if (defValueAny instanceof Integer) {
            return Integer.valueOf(getInt(key, ((Number) defValueAny).intValue()));
        }
        if (defValueAny instanceof String) {
            return getString(key, (String) defValueAny);
        }
        if (defValueAny instanceof Double) {
            return Double.valueOf(getDouble(key, ((Number) defValueAny).doubleValue()));
        }
        if (defValueAny instanceof Long) {
            return Long.valueOf(getLong(key, ((Number) defValueAny).longValue()));
        }
        // Other defValue types, such as a Boolean, are not looked up.
        return null;
    }

    /**
     * Works like getCloudValue but also needs a String fileName, and has no Double branch, so a
     * Double defValue returns null.
     */
    public final Object getFileCloudValue(Map<String, ? extends Object> arguments) {
        if (arguments == null) return null;
        Object fileValue = arguments.get("fileName");
        if (!(fileValue instanceof String)) fileValue = null;
        String file = (String) fileValue;
        if (file == null) return null;
        Object keyValue = arguments.get("key");
        if (!(keyValue instanceof String)) keyValue = null;
        String key = (String) keyValue;
        if (key == null) return null;
        Object defValueAny = arguments.get("defValue");
        if (defValueAny == null) return null;
        if (defValueAny instanceof Integer) {
            return Integer.valueOf(getFileInt(file, key, ((Number) defValueAny).intValue()));
        }
        if (defValueAny instanceof String) {
            return getFileString(file, key, (String) defValueAny);
        }
        if (defValueAny instanceof Long) {
            return Long.valueOf(getFileLong(file, key, ((Number) defValueAny).longValue()));
        }
        return null;
    }

    /**
     * The typed getters only forward to Metrics.METRICS with the given default.
     */
    public final int getInt(String key, int defValue) {
        return Metrics.METRICS.getInt(key, defValue);
    }

    public final long getLong(String key, long defValue) {
        return Metrics.METRICS.getLong(key, defValue);
    }

    public final int getFileInt(String fileName, String key, int defValue) {
        return Metrics.METRICS.getFileInt(fileName, key, defValue);
    }

    public final long getFileLong(String fileName, String key, long defValue) {
        return Metrics.METRICS.getFileLong(fileName, key, defValue);
    }

    public final String getString(String key, String defValue) {
        String value = Metrics.METRICS.getString(key, defValue);
        // A null from the store falls back to defValue. Through getCloudValue, whose defValue is a
        // non-null String, this never returns null.
        return value != null ? value : defValue;
    }

    public final String getFileString(String fileName, String key, String defValue) {
        String value = Metrics.METRICS.getFileString(fileName, key, defValue);
        return value != null ? value : defValue;
    }

    public final double getDouble(String key, double defValue) {
        return Metrics.METRICS.getDouble(key, defValue);
    }
}
