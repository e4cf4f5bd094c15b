// Stand-in for the vivo push SDK's push service info com.vivo.push.model.b: its package and whether it is blocked.
package com.vivo.push.model;

public final class b {
    private String packageName;
    private boolean blocked;

    public String a() {
        return packageName;
    }

    public boolean c() {
        return blocked;
    }
}
