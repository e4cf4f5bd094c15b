// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.huawei.compat.HuaweiCompatPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.huawei.compat;

import com.mob.pushsdk.plugins.PushPlugin;

public class HuaweiCompatPlugin extends PushPlugin {
}
