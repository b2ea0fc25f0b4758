/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the answer of the native-to-web
 * SSO exchange (the session transfer token, and a new refresh token when the tenant rotates them).
 */
package com.auth0.android.result

class SSOCredentials(
    val sessionTransferToken: String,
    val refreshToken: String?,
)
