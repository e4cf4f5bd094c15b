// Stand-in for the outside SDK's instrumentation records (not served): keeps each record saved.
package crashlog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActionConstants {
    public static final List<ActionConstants> recorded = new CopyOnWriteArrayList<>();
    public final Kind kind;

    /**
     * Drops the throwable, which the SDK's record keeps; only the kind remains.
     */
    private ActionConstants(Throwable throwable, Kind kind) {
        this.kind = kind;
    }

    public void record() {
        recorded.add(this);
    }

    public enum Kind {
        CrashShield
    }

    public static final class Factory {
        public static ActionConstants create(Throwable throwable, Kind kind) {
            return new ActionConstants(throwable, kind);
        }
    }
}
