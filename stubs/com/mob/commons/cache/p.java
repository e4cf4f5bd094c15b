// Stand-in for the vendor SDK's obfuscated string look-up (com.mob.commons.cache.p): hands the text back as it stands.
package com.mob.commons.cache;

public class p {
    public static String a(String s) {
        return s;
    }
}
