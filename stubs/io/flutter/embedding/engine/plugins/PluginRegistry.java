// Stands in for the Flutter embedding's plugin registry: attaches each added plugin to the engine, and to the activity when
// the engine has one; every plugin interface the code uses is accepted.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.LinkedHashMap;
import java.util.Map;

import plugin.activity.ActivityAware;

public class PluginRegistry {
    private final Map<Class<?>, Object> plugins = new LinkedHashMap<>();
    private final a2.tg28_2.i2s_2 binding;
    private s2ooo2g7.y2ay_2 activityBinding;

    public PluginRegistry(Context applicationContext, DartExecutor messenger) {
        this.binding = new a2.tg28_2.i2s_2(applicationContext, messenger);
    }

    public void add(FlutterPlugin plugin) {
        if (register(plugin)) {
            plugin.onAttachedToEngine(binding);
            attachActivity(plugin);
        }
    }

    public void add(a2.tg28_2 plugin) {
        if (register(plugin)) {
            plugin.onAttachedToEngine(binding);
            attachActivity(plugin);
        }
    }

    public boolean has(Class<?> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    /**
     * Unlike Flutter's registry, attaching another activity does not first detach plugins from the
     * previous one; each activity-aware plugin is simply attached again.
     */
    public void attachToActivity(Activity activity) {
        activityBinding = () -> activity;
        for (Object plugin : plugins.values()) {
            attachActivity(plugin);
        }
    }

    /** Detaches every plugin from the activity and the engine, as the engine does when it is destroyed. */
    public void removeAll() {
        for (Object plugin : plugins.values()) {
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            if (activityBinding != null && plugin instanceof s2ooo2g7.tg28_2) {
                ((s2ooo2g7.tg28_2) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
        for (Object plugin : plugins.values()) {
            if (plugin instanceof FlutterPlugin) {
                ((FlutterPlugin) plugin).onDetachedFromEngine(binding);
            }
            if (plugin instanceof a2.tg28_2) {
                ((a2.tg28_2) plugin).onDetachedFromEngine(binding);
            }
        }
        plugins.clear();
    }

    private boolean register(Object plugin) {
        if (has(plugin.getClass())) {
            Log.w("PluginRegistry", "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine.");
            return false;
        }
        plugins.put(plugin.getClass(), plugin);
        return true;
    }

    /**
     * Only activity attachment is offered; Flutter's registry also attaches service-,
     * broadcast-receiver- and content-provider-aware plugins.
     */
    private void attachActivity(Object plugin) {
        if (activityBinding == null) {
            return;
        }
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
        if (plugin instanceof s2ooo2g7.tg28_2) {
            ((s2ooo2g7.tg28_2) plugin).onAttachedToActivity(activityBinding);
        }
    }
}
