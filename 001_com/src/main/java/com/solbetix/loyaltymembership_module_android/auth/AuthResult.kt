/*
 * Auth outcomes, where value maps both successes to true, FAILURE to false and CANCELLED to null.
 */
package com.solbetix.loyaltymembership_module_android.auth

enum class AuthResult {
    SIGN_OUT_SUCCESS,
    SIGN_IN_SUCCESS,
    FAILURE,
    CANCELLED;

    val value: Boolean?
        get() = when (this) {
            SIGN_OUT_SUCCESS -> true
            SIGN_IN_SUCCESS -> true
            FAILURE -> false
            CANCELLED -> null
        }
}
