/*
 * Emptiness checks for collections and maps; a null argument also counts as empty.
 */
package com.mob.pushsdk.device;

import java.util.Collection;
import java.util.Map;

public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
