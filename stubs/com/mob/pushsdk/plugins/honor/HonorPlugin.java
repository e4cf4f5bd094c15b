// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.honor.HonorPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.honor;

import com.mob.pushsdk.plugins.PushPlugin;

public class HonorPlugin extends PushPlugin {
}
