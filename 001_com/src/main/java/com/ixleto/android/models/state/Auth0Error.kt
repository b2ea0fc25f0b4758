/*
 * Authentication failure kinds usable as Result errors, each tagged with a fixed errorCode string.
 */
package com.ixleto.android.models.state

enum class Auth0Error(val errorCode: String): Error {
    SIGN_IN_ERROR("a0.authentication_sign_in_error"),
    SIGN_OUT_ERROR("a0.authentication_sign_out_error"),
    AUTH_CANCELED("a0.authentication_canceled"),
    AUTH_RENEW_FAILED("a0.authentication_renew_failed")
}
