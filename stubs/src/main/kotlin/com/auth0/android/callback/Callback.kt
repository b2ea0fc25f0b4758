/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the result callback.
 */
package com.auth0.android.callback

import com.auth0.android.Auth0Exception

interface Callback<T, U : Auth0Exception> {
    fun onSuccess(result: T)
    fun onFailure(error: U)
}
