// Stand-in for the vendor SDK's connection entry class (com.mob.mcl.MobMCL): its listener for server messages of
// purposes 1 and 2.
package com.mob.mcl;

import android.os.Bundle;

public class MobMCL {
    public interface ELPMessageListener {
        boolean messageReceived(Bundle message);
    }
}
