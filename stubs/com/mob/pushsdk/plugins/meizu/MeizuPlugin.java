// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.meizu.MeizuPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.meizu;

import com.mob.pushsdk.plugins.PushPlugin;

public class MeizuPlugin extends PushPlugin {
}
