/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a handler's answer,
 * ok (with what to show) or cancel (show nothing).
 */
package com.urbanairship.liveupdate

sealed class LiveUpdateResult<T> {

    class Ok<T>(val value: T?) : LiveUpdateResult<T>()

    class Cancel<T> : LiveUpdateResult<T>()

    companion object {
        @JvmStatic
        fun <T> ok(value: T?): LiveUpdateResult<T> = Ok(value)

        @JvmStatic
        fun <T> cancel(): LiveUpdateResult<T> = Cancel()
    }
}
