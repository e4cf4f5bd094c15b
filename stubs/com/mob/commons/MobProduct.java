// Stand-in for the vendor SDK's product descriptor (com.mob.commons.MobProduct).
package com.mob.commons;

public interface MobProduct {
    String getProductTag();

    int getSdkver();
}
