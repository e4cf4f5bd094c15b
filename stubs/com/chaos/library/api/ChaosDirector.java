// Stands in for the Chaos JS-bridge library's ChaosDirector (not served): hands out a new builder of the class asked for.
package com.chaos.library.api;

import com.chaos.library.builder.ChaosBuilder;

public class ChaosDirector {
    private static final ChaosDirector INSTANCE = new ChaosDirector();

    public static ChaosDirector getInstance() {
        return INSTANCE;
    }

    public ChaosBuilder getBuilder(Class<? extends ChaosBuilder> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
