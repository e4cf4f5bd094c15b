/*
 * Turns one call over a syittsoai_2 channel into a suspending request that returns a map of
 * strings. No reply path resumes with an exception: a missing channel, an error reply,
 * notImplemented or a success whose result is not a Map all give an empty map.
 */
package app.strings

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import messaging.syittsoai_2
import strings.StringDecoder

class NetworkRequester {
    private var channel: syittsoai_2? = null

    fun setupChannel(messenger: o7t2t2.y2ay_2) {
        channel = syittsoai_2(messenger, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * The method is sent with null arguments. The coroutine stays suspended until one of the three
     * callbacks runs.
     */
    suspend fun request(method: String): Map<String, String> = suspendCancellableCoroutine { cont ->
        val ch = channel
        if (ch == null) {
            cont.resume(emptyMap())
        } else {
            ch.myy2iaysa(method, null, object : syittsoai_2.myy2iaysa_2 {
                override fun success(result: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(result as? Map<String, String> ?: emptyMap())
                }

                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                    cont.resume(emptyMap())
                }

                override fun notImplemented() {
                    cont.resume(emptyMap())
                }
            })
        }
    }

    companion object {
        @JvmField
        val instance = NetworkRequester()
    }
}
