/*
 * Records reported throwables only after enable() has been called; before that, reportCrash
 * returns at once. It keeps each owner in a weak set that isRetained queries. It logs and records
 * the throwable when logging is permitted, then hands it to rethrowOnMainThread. isDebugBuild
 * returns false here, so nothing is posted.
 */
package app.errors2

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import config.PermissionChecker
import crashlog.ActionConstants
import crashlog.CrashLogger
import java.util.Collections
import java.util.WeakHashMap

object ErrorReporter {
    /**
     * A set view over a WeakHashMap, so an owner kept here is not held alive, and its entry goes
     * away once the owner is collected.
     */
    @JvmField
    val retainedObjects = Collections.newSetFromMap(
        WeakHashMap<Any, Boolean>()
    )
    @JvmField
    var enabled = false

    @JvmStatic
    fun reportCrash(throwable: Throwable, owner: Any) {
        if (!enabled) {
            return
        }
        retainedObjects.add(owner)
        if (PermissionChecker.isLoggingEnabled()) {
            CrashLogger.log(throwable)
            ActionConstants.Factory.create(
                throwable,
                ActionConstants.Kind.CrashShield
            ).record()
        }
        rethrowOnMainThread(throwable)
    }

    // Throws the error again on the main thread when running as a debug build
    @VisibleForTesting
    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable) {
        if (isDebugBuild()) {
            // Posting lets reportCrash return normally; the wrapped throwable is thrown later from
            // the main looper's message dispatch.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    throw RuntimeException(throwable)
                }
            })
        }
    }

    @JvmStatic
    fun isRetained(o: Any): Boolean = retainedObjects.contains(o)

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @VisibleForTesting
    @JvmStatic
    fun isDebugBuild(): Boolean = false
}
