// Stand-in for the vendor guard SDK's manager (com.mob.mgs.impl.MgsManager). The guard service is not on this machine,
// so it never becomes ready and holds no token or result.
package com.mob.mgs.impl;

public class MgsManager {
    private static final MgsManager instance = new MgsManager();
    private volatile String token;
    private volatile String result;

    public static MgsManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return token != null;
    }

    public String getToken() {
        return token;
    }

    public String getResult() {
        return result;
    }
}
