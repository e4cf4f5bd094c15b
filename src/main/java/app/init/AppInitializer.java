/*
 * Runs a subclass's onInit at most once per instance. init checks the application for null, then
 * takes the lock and returns early if the initialized flag is already set, or sets it otherwise.
 * Only after leaving the lock does it call onInit. Any throwable from onInit is caught and wrapped
 * in a Result, and Result.throwOnFailure is then applied to that Result.
 */
package app.init;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

import runtime.Checks;
import runtime.ConstructorMarker;

import core.Failure;
import core.Result;
import kotlin.Unit;

public abstract class AppInitializer {
    public static final Sentinel sentinel = new Sentinel(null);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final Object lock = new Object();

    public final void init(final Application application) {
        Checks.checkNotNull(
                application,
                StringDecoder.decode(
                        new byte[] {
                        },
                        new byte[] {
                        }
                )
        );
        // Only the first call runs onInit; the lock guards the flag, not the work.
        synchronized (lock) {
            if (initialized.get()) {
                return;
            }
            // The flag is set before onInit runs and is never cleared, so an onInit that throws is
            // not retried by later init calls.
            initialized.compareAndSet(false, true);
        }
        Unit unit;
        Object result;
        try {
            onInit(application);
            result = Result.success(Unit.INSTANCE);
        } catch (Throwable error) {
            result = Result.success(Failure.of(error));
        }
        Result.throwOnFailure(result);
        if (Result.isSuccess(result)) {
            unit = (Unit) result;
        }
    }

    /**
     * Runs outside the lock, so a second concurrent caller of init can return before the first
     * caller's onInit has finished.
     */
    public abstract void onInit(Application application);

    public static final String TAG = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );

    public static final class Sentinel {
        public Sentinel() {
        }

        public Sentinel(ConstructorMarker $constructor_marker) {
            this();
        }
    }
}
