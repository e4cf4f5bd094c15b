// Stand-in for the outside SDK's crash logger (not served): keeps each throwable it is given.
package crashlog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashLogger {
    public static final List<Throwable> logged = new CopyOnWriteArrayList<>();

    public static void log(Throwable throwable) {
        logged.add(throwable);
    }
}
