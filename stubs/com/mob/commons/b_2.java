// Stand-in for the vendor SDK's obfuscated remote-config gate (com.mob.commons.b_2): whether the remote config leaves
// the named feature on.
package com.mob.commons;

public class b_2 {
    public static boolean a(Object key) {
        return RemoteConfigManager.isKeyEnabled(String.valueOf(key));
    }
}
