// Stand-in for the vendor guard SDK's id listener (com.mob.mgs.OnIdChangeListener).
package com.mob.mgs;

public interface OnIdChangeListener {
    void onChanged(String oldId, String newId);
}
