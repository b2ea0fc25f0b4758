/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: a failed authentication, with the
 * tenant's error code and description (or a network failure, code "a0.network_error").
 */
package com.auth0.android.authentication

import com.auth0.android.Auth0Exception
import java.io.IOException

class AuthenticationException(
    val code: String,
    val description: String,
    cause: Throwable? = null,
) : Auth0Exception("An error occurred when trying to authenticate with the server.", cause) {

    /** True when the request did not reach the tenant. */
    val isNetworkError: Boolean get() = cause is IOException

    override fun toString(): String = "AuthenticationException(code=$code, description=$description)"

    companion object {
        internal const val NETWORK_ERROR = "a0.network_error"
        internal const val CANCELED = "a0.authentication_canceled"
    }
}
