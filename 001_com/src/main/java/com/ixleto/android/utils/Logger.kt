package com.ixleto.android.utils

import android.util.Log

/**
 * Writes a message to logcat under the tag [title].
 */
fun log(title: String, message: String) {
    Log.i(title, message)
}

/**
 * Same as [log], but the message is only built when the call runs, so callers can pass a lambda.
 */
fun log(title: String, message: () -> String) {
    Log.i(title, message())
}

/**
 * Writes a debug-level message to logcat under [tag].
 */
fun logDebug(tag: String, message: String) {
    Log.d(tag, message)
}
