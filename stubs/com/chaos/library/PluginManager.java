// Stands in for the Chaos JS-bridge library's PluginManager (not served): the plugins registered by name, created on
// first use, and the listener for custom actions.
package com.chaos.library;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private final Map<String, Class<? extends ChaosPlugin>> classes = new HashMap<>();
    private final Map<String, ChaosPlugin> plugins = new HashMap<>();
    private final CustomActionListener customActionListener;
    private NativeToEngineQueue queue;

    public PluginManager(Activity activity, Map<String, Class<? extends ChaosPlugin>> classes,
            CustomActionListener customActionListener) {
        this.classes.putAll(classes);
        this.customActionListener = customActionListener;
    }

    public NativeToEngineQueue getQueue() {
        return queue;
    }

    public void setNativeToEngineQueue(NativeToEngineQueue queue) {
        this.queue = queue;
    }

    public CustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    public synchronized ChaosPlugin getPlugin(String name) {
        ChaosPlugin plugin = plugins.get(name);
        Class<? extends ChaosPlugin> type = classes.get(name);
        if (plugin == null && type != null) {
            try {
                plugin = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            plugins.put(name, plugin);
        }
        return plugin;
    }
}
