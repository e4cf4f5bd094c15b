// Stands in for the Chaos JS-bridge library's engine base (not served); the app's ChaosJsEngine is the engine.
package com.chaos.library.engine;

import com.chaos.library.PluginManager;
import com.chaos.library.builder.ChaosBuilder;

public abstract class ChaosEngine {
    public abstract void init(ChaosBuilder builder, PluginManager manager);

    public abstract void clearCache();

    public abstract void closePage();

    public void connect() {
    }

    public void destroy() {
    }
}
