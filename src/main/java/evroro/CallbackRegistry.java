package evroro;

import com.chaos.library.CallbackContext;
import com.chaos.library.PluginResult;

import java.util.concurrent.ConcurrentHashMap;

/**
 * CallbackRegistry manages callback contexts in a thread-safe manner.
 * It stores callback contexts and provides a way to send plugin results
 * to specific callbacks using their unique IDs.
 * This class uses the singleton pattern to ensure there's only one instance.
 */
public class CallbackRegistry {
    /**
     * Map of callback IDs to their corresponding callback contexts.
     */
    public ConcurrentHashMap<String, CallbackContext> callbacks;

    /**
     * Private constructor that initializes the callbacks map.
     * This constructor is private to prevent direct instantiation.
     */
    private CallbackRegistry() {
        this.callbacks = new ConcurrentHashMap<String, CallbackContext>();
    }

    /**
     * Static holder class for the singleton instance.
     */
    private static class InstanceHolder {
        public static CallbackRegistry instance;

        static {
            instance = new CallbackRegistry();
        }
    }

    /**
     * Gets the singleton instance of CallbackRegistry.
     *
     * @return The singleton instance
     */
    public static CallbackRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sends a plugin result to a specific callback and removes it from the registry.
     * If no callback exists with the given ID, this method does nothing.
     *
     * @param callbackId The ID of the callback to send the result to
     * @param result The plugin result to send
     */
    public void sendResult(String callbackId, PluginResult result) {
        CallbackContext callbackContext = this.callbacks.remove(callbackId);
        if (callbackContext != null) {
            callbackContext.sendPluginResult(result);
        }
    }
}
