// Stand-in for the vendor SDK's manifest meta-data reader (com.mob.commons.MobMeta): SdkConfig.readMetaValue with a
// default and a conversion to the type asked for.
package com.mob.commons;

public class MobMeta {
    @SuppressWarnings("unchecked")
    public static <T> T get(Object product, String key, Class<T> type, T def) {
        Object v = SdkConfig.readMetaValue(key);
        if (v == null) {
            return def;
        }
        if ((type == boolean.class || type == Boolean.class) && !(v instanceof Boolean)) {
            return (T) Boolean.valueOf(String.valueOf(v));
        }
        if (type == String.class && !(v instanceof String)) {
            return (T) String.valueOf(v);
        }
        return (T) v;
    }
}
