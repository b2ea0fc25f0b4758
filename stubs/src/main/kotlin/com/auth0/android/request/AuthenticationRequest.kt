/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: a sign-in request to the token
 * endpoint.
 */
package com.auth0.android.request

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials

interface AuthenticationRequest : Request<Credentials, AuthenticationException> {
    fun setScope(scope: String): AuthenticationRequest
    fun setAudience(audience: String): AuthenticationRequest

    /** Checks the ID token of the answer (signature, issuer, audience, expiry) before returning. */
    fun validateClaims(): AuthenticationRequest
}
