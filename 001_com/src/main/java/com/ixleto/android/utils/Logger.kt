package com.ixleto.android.utils

import android.util.Log

/**
 * Writes a message to logcat under [tag].
 */
fun log(tag: String, message: String) {
    Log.i(tag, message)
}

/**
 * Same as [log], but the message is only built when the call runs, so callers can pass a lambda.
 */
fun log(tag: String, message: () -> String) {
    Log.i(tag, message())
}

/**
 * Writes a debug-level message to logcat under [tag].
 */
fun logDebug(tag: String, message: String) {
    Log.d(tag, message)
}
