// Stand-in for the vendor SDK's locked-section callback (com.mob.commons.FileLockCallback).
package com.mob.commons;

import com.mob.tools.utils.FileLocker;

public interface FileLockCallback {
    boolean onLocked(FileLocker locker);
}
