/*
 * Gives Kotlin and Java code entry points for log and event helpers, in three layers. The
 * top-level forwarders are compiled by the JvmName annotation into static methods of a class named
 * ParamUtils. The ParamUtilsKt object holds the method bodies, and Logger offers short aliases.
 * Every call path ends in a two-argument method of ParamUtilsKt.
 */
@file:JvmName("ParamUtils")

package app.bundle

fun logDebug(value: String?, tag: String? = null) = ParamUtilsKt.logDebug(value, tag)

fun reportCrash(input: String?, tag: String?) = ParamUtilsKt.reportCrash(input, tag)

fun sendEvent(msg: String?, tag: String?) = ParamUtilsKt.sendEvent(msg, tag)

// The first commit's ParamUtilsKt.java for Kotlin callers: the log helpers write nothing, and
// the four-argument variants replace the key with null when bit 2 of the mask is set.
object ParamUtilsKt {
    // Only the bit with value 2 is tested: mask 2 or 3 gives a null tag, mask 0 or 1 keeps it. The
    // marker argument is never read by any variant.
    private fun tagOf(tag: String?, mask: Int) = if (mask and 2 != 0) null else tag

    // Unlike the other four-argument methods, this one forwards nowhere and never looks at the
    // mask.
    @JvmStatic fun logTrace(msg: String?, tag: String?, mask: Int, marker: Any?) {}

    @JvmStatic fun logDebug(value: String?, tag: String? = null) {}
    @JvmStatic fun logDebug(msg: String?, tag: String?, mask: Int, marker: Any?) = logDebug(msg, tagOf(tag, mask))
    @JvmStatic fun debug(msg: String?, tag: String?, mask: Int, marker: Any?) = logDebug(msg, tagOf(tag, mask))
    @JvmStatic fun log(msg: String?, tag: String?, mask: Int, marker: Any?) = logDebug(msg, tagOf(tag, mask))
    @JvmStatic fun `log$default`(msg: String?, tag: String?, mask: Int, marker: Any?) = logDebug(msg, tagOf(tag, mask))
    @JvmStatic fun logDefault(msg: String?, tag: String?, mask: Int, marker: Any?) = logDebug(msg, tagOf(tag, mask))

    @JvmStatic fun logInfo(msg: String?, tag: String? = null) {}
    @JvmStatic fun logInfo(msg: String?, tag: String?, mask: Int, marker: Any?) = logInfo(msg, tagOf(tag, mask))
    @JvmStatic fun info(msg: String?, tag: String?, mask: Int, marker: Any?) = logInfo(msg, tagOf(tag, mask))

    @JvmStatic fun sendEvent(msg: String?, tag: String?) {}
    @JvmStatic fun sendEvent(msg: String?, tag: String?, mask: Int, marker: Any?) = sendEvent(msg, tagOf(tag, mask))
    @JvmStatic fun `sendEvent$default`(msg: String?, tag: String?, mask: Int, marker: Any?) = sendEvent(msg, tagOf(tag, mask))

    @JvmStatic fun logWarn(msg: String?, tag: String? = null) {}
    @JvmStatic fun logWarn(msg: String?, tag: String?, mask: Int, marker: Any?) = logWarn(msg, tagOf(tag, mask))
    @JvmStatic fun logWarning(message: String?, key: String?) {}
    @JvmStatic fun logWarning(message: String?, key: String?, mask: Int, marker: Any?) = logWarning(message, tagOf(key, mask))

    @JvmStatic fun logError(message: String?, key: String?) {}
    @JvmStatic fun logError(message: String?, key: String?, mask: Int, marker: Any?) = logError(message, tagOf(key, mask))
    @JvmStatic fun reportCrash(input: String?, tag: String?) {}
    @JvmStatic fun reportCrash(message: String?, key: String?, mask: Int, marker: Any?) = reportCrash(message, tagOf(key, mask))
}

object Logger {
    @JvmStatic fun d(msg: String?, tag: String?) = ParamUtilsKt.logDebug(msg, tag)
    @JvmStatic fun e(msg: String?, tag: String?) = ParamUtilsKt.logError(msg, tag)
    /**
     * Passes the mask through unchanged, so tagOf, not this method, decides whether the tag is
     * dropped.
     */
    @JvmStatic fun `log$default`(msg: String?, tag: String?, mask: Int, marker: Any?) = ParamUtilsKt.logDebug(msg, tag, mask, marker)
}
