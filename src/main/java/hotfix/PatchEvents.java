package hotfix;

import android.os.SystemClock;

/** When the patch host was attached and when Tinker was installed (elapsed realtime, 0 = not yet). */
public final class PatchEvents {
    public static volatile long attachedAt;
    public static volatile long installedAt;

    public static void onAttach() {
        attachedAt = SystemClock.elapsedRealtime();
    }

    public static void onInstalled() {
        installedAt = SystemClock.elapsedRealtime();
    }
}
