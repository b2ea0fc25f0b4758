package com.bridavia.ebtlibrary.util.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs [action] at once and then every [repeatMillis] until the returned job is cancelled.
 */
fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    action: suspend () -> Unit
): Job = launch {
    while (isActive) {
        action()
        delay(repeatMillis)
    }
}
