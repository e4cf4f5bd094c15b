// Stand-in for the vendor SDK's result callback (com.mob.tools.utils.ResultCallback).
package com.mob.tools.utils;

public interface ResultCallback<T> {
    void onResult(T result);
}
