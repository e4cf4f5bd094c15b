// Stands in for the Chaos JS-bridge library's plugin base (not served): a plugin runs the actions page JS sends to it.
package com.chaos.library;

import org.json.JSONException;

public abstract class ChaosPlugin {
    public abstract boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException;
}
