/*
 * Keeps the PatchHost in one static field, null until set; TinkerLoader.initTinker sets it as its
 * last step.
 */
package app.patch;

import hotfix.PatchHost;

import java.util.concurrent.atomic.AtomicBoolean;

/** Holds the current patch host. */
public class ApplicationLikeHolder {
    public static PatchHost instance;

    static {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    public static PatchHost getInstance() {
        return instance;
    }

    public static void setInstance(PatchHost patchHost) {
        ApplicationLikeHolder.instance = patchHost;
    }

}
