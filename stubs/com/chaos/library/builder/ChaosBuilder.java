// Stands in for the Chaos JS-bridge library's builder base (not served); the app's JSBuilder builds the engine.
package com.chaos.library.builder;

public abstract class ChaosBuilder {
    public abstract Object buider();

    public abstract void destroy();
}
