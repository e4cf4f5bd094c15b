/*
 * Gives subclasses one MainScope, so launched coroutines run on the main dispatcher under a
 * SupervisorJob; launch and launchInScope behave identically.
 */
package app.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Runs a loader's work on the main scope. */
open class BaseLoader {
    val scope: CoroutineScope = MainScope()

    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
