// Stand-in for the vendor SDK's profile/cache installer (com.mob.commons.cc.CacheInstaller): the profile id is the
// Android user the app runs as.
package com.mob.commons.cc;

public class CacheInstaller {
    public static int getProfileId() {
        return android.os.Process.myUserHandle().hashCode();
    }
}
