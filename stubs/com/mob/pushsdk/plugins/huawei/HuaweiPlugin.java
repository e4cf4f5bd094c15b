// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.huawei.HuaweiPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.huawei;

import com.mob.pushsdk.plugins.PushPlugin;

public class HuaweiPlugin extends PushPlugin {
}
