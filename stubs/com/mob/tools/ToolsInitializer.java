// Stand-in for the vendor SDK's tools start-up (com.mob.tools.ToolsInitializer): its one job here is to have the SDK
// context in place before the tools run.
package com.mob.tools;

import com.mob.MobSDK;

public class ToolsInitializer {
    public static void init() {
        if (MobSDK.getContext() == null) {
            throw new IllegalStateException("MobSDK.init was not called");
        }
    }
}
