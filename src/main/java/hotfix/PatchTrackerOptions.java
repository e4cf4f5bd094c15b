/*
 * Tracker options carrying the process's PatchManager to TrackerHolder.
 */
package hotfix;

import app.tracking2.TrackerHolder;

public final class PatchTrackerOptions implements TrackerHolder.Options {
    public final PatchManager host;

    public PatchTrackerOptions(PatchManager host) {
        this.host = host;
    }
}
