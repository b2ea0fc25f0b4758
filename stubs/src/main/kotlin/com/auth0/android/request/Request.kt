/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: a request to the tenant.
 */
package com.auth0.android.request

import com.auth0.android.Auth0Exception

interface Request<T, U : Auth0Exception> {
    /** Runs the request off the main thread; throws U on failure. */
    suspend fun await(): T
}
