// Stand-in for the Mob SDK's keep marker (com.mob.tools.proguard.ClassKeeper).
package com.mob.tools.proguard;

public interface ClassKeeper {
}
