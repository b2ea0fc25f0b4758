/*
 * Network failure kinds, plus ALL_PAX_CHECKED_IN, usable as Result error values.
 */
package com.ixleto.android.models.state

enum class CustomNetworkError: Error {
    GATEWAY_TIMEOUT,
    REQUEST_TIMEOUT,
    NO_INTERNET,
    SERVER_ERROR,
    UNKNOWN,
    ALL_PAX_CHECKED_IN;
}
