// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.xiaomi.XiaomiPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.xiaomi;

import com.mob.pushsdk.plugins.PushPlugin;

public class XiaomiPlugin extends PushPlugin {
}
