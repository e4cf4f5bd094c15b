// Stands in for the vendor's AlexChaosPlugin (a Chaos JS-bridge plugin, not served): it offers no action here, so every
// call answers that the action is unknown.
package org.alex.alexplugin;

import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;

public class AlexChaosPlugin extends ChaosPlugin {
    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) {
        return false;
    }
}
