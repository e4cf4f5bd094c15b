// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.oppo.PushOppo (the vendor push service is outside).
package com.mob.pushsdk.plugins.oppo;

import com.mob.pushsdk.plugins.PushPlugin;

public class PushOppo extends PushPlugin {
}
