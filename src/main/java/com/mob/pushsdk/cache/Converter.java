/*
 * Converts a value of type F into a value of type T.
 */
package com.mob.pushsdk.cache;

public interface Converter<F, T> {
    T convert(F from);
}
