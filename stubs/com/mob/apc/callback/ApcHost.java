// Stand-in for the vendor SDK's inter-app host policy (com.mob.apc.callback.ApcHost): whether another package may be
// bound, and the report of a bind made for a hand-off.
package com.mob.apc.callback;

public interface ApcHost {
    boolean canBind(String packageName);

    void report(int type, String packageName);
}
