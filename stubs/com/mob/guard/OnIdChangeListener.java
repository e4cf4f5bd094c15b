// Stand-in for the guard SDK's id listener (com.mob.guard.OnIdChangeListener).
package com.mob.guard;

public interface OnIdChangeListener {
    void onChanged(String oldId, String newId);
}
