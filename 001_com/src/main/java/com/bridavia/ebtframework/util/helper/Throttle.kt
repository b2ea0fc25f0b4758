package com.bridavia.ebtframework.util.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns a function that passes its argument on to [destinationFunction] at most once per
 * [skipMs]: the first call runs at once in [coroutineScope], and calls made before [skipMs] has
 * passed are dropped.
 */
fun <T> throttleFirst(
    skipMs: Long,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    var throttleJob: Job? = null
    return { param: T ->
        if (throttleJob?.isCompleted != false) {
            throttleJob = coroutineScope.launch {
                destinationFunction(param)
                delay(skipMs)
            }
        }
    }
}
