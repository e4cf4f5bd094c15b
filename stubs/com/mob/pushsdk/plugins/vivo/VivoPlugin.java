// Stand-in for the push SDK's vendor plugin com.mob.pushsdk.plugins.vivo.VivoPlugin (the vendor push service is outside).
package com.mob.pushsdk.plugins.vivo;

import com.mob.pushsdk.plugins.PushPlugin;

public class VivoPlugin extends PushPlugin {
}
