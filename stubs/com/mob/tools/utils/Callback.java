// Stand-in for the vendor SDK's callback (com.mob.tools.utils.Callback).
package com.mob.tools.utils;

public interface Callback<T> {
    void onResult(T result);
}
