// Stands in for the Chaos JS-bridge library's listener for custom actions that page JS sends to the host (not served).
package com.chaos.library;

import org.json.JSONObject;

public interface CustomActionListener {
    String onCustomAction(String action, JSONObject options, CallbackContext callbackContext);
}
