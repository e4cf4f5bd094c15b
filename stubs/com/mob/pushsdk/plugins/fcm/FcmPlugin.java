// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.fcm.FcmPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.fcm;

import com.mob.pushsdk.plugins.PushPlugin;

public class FcmPlugin extends PushPlugin {
}
