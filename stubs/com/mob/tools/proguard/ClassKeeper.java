// Stand-in for the vendor SDK's keep marker (com.mob.tools.proguard.ClassKeeper).
package com.mob.tools.proguard;

public interface ClassKeeper {
}
