package oa7yyytyy;

/** Looks up a string value stored as a system property. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String lookup(String key) {
        return System.getProperty(key);
    }
}
