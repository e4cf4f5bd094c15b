// Stands in for the Chaos JS-bridge library's ChaosBridge (not served): runs a call from page JS on the plugin named by
// service, or hands it to the custom-action listener when no plugin has that name.
package com.chaos.library;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaosBridge {
    private final PluginManager manager;

    public ChaosBridge(PluginManager manager) {
        this.manager = manager;
    }

    public PluginManager getManager() {
        return manager;
    }

    public String jsExec(String service, String rawArgs, String callbackId, String action) throws JSONException {
        CallbackContext callbackContext = new CallbackContext(callbackId, manager.getQueue());
        ChaosPlugin plugin = manager.getPlugin(service);
        if (plugin != null) {
            return String.valueOf(plugin.execute(action, rawArgs, callbackContext));
        }
        CustomActionListener listener = manager.getCustomActionListener();
        if (listener != null) {
            JSONObject options = rawArgs == null || rawArgs.isEmpty() ? new JSONObject() : new JSONObject(rawArgs);
            return listener.onCustomAction(action, options, callbackContext);
        }
        return null;
    }
}
