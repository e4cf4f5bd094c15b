// Stand-in for the vendor SDK's keep marker (com.mob.tools.proguard.PublicMemberKeeper).
package com.mob.tools.proguard;

public interface PublicMemberKeeper {
}
