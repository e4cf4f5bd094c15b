// Stand-in for the vendor SDK's obfuscated string look-up (com.mob.commons.m): hands the text back as it stands, and
// names the stats cache file.
package com.mob.commons;

public class m {
    public static final String c = "tscache";

    public static String a(String s) {
        return s;
    }
}
