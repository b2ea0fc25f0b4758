/*
 * Launches a coroutine that swallows its failures: cancellation passes silently, and any other
 * Exception is logged, not rethrown, so it never reaches the parent job or an exception handler.
 */
package com.bridavia.ebtframework.util.ext

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job {
    return launch {
        try {
            block()
        } catch (ce: CancellationException) {
            // Cancellation is expected, nothing to log
        } catch (e: Exception) {
            Timber.e(e, "Coroutine exception")
        }
    }
}
