// Stand-in for the vendor SDK's string table (com.mob.commons.CacheConfig): its look-ups hand the text back as it
// stands (the project's strings are hidden; nothing is decoded here), and it names two cache files.
package com.mob.commons;

public class CacheConfig {
    public static final String cacheFileName = "dimcache";
    public static final String powerSampleCacheName = "pscache";

    public static String decode(String s) {
        return s;
    }

    public static String decodeKey(String s) {
        return s;
    }

    public static String getKey(String s) {
        return s;
    }

    public static String getValue(String s) {
        return s;
    }

    public static String resolve(String s) {
        return s;
    }
}
