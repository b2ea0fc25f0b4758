/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the Authentication API client.
 * login posts the password-realm grant to {base}/oauth/token and returns the answer's Credentials
 * (AuthenticationException for an error answer); ssoExchange trades a refresh token for a session
 * transfer token at the same endpoint.
 */
package com.auth0.android.authentication

import com.auth0.android.Auth0
import com.auth0.android.request.AuthenticationRequest
import com.auth0.android.request.Request
import com.auth0.android.request.internal.Tenant
import com.auth0.android.result.Credentials
import com.auth0.android.result.SSOCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthenticationAPIClient(private val auth0: Auth0) {

    fun login(usernameOrEmail: String, password: String, realmOrConnection: String): AuthenticationRequest =
        TokenRequest(
            auth0,
            mutableMapOf<String, String?>(
                "grant_type" to "http://auth0.com/oauth/grant-type/password-realm",
                "client_id" to auth0.clientId,
                "username" to usernameOrEmail,
                "password" to password,
                "realm" to realmOrConnection,
            ),
        )

    fun ssoExchange(refreshToken: String): Request<SSOCredentials, AuthenticationException> =
        object : Request<SSOCredentials, AuthenticationException> {
            override suspend fun await(): SSOCredentials = withContext(Dispatchers.IO) {
                val answer = Tenant.post(
                    auth0,
                    "/oauth/token",
                    mapOf(
                        "grant_type" to "refresh_token",
                        "client_id" to auth0.clientId,
                        "refresh_token" to refreshToken,
                        "audience" to "urn:${auth0.domain}:session_transfer",
                    ),
                )
                // Only access_token and refresh_token are read from the answer, unlike the SDK,
                // whose SSOCredentials also carry the ID token, the issued token type and the
                // expiry.
                SSOCredentials(
                    sessionTransferToken = answer.getString("access_token"),
                    refreshToken = answer.optString("refresh_token").takeIf { it.isNotEmpty() },
                )
            }
        }

    private class TokenRequest(private val auth0: Auth0, private val fields: MutableMap<String, String?>) : AuthenticationRequest {
        private var validateClaims = false

        override fun setScope(scope: String): AuthenticationRequest = apply { fields["scope"] = scope }

        override fun setAudience(audience: String): AuthenticationRequest = apply { fields["audience"] = audience }

        override fun validateClaims(): AuthenticationRequest = apply { validateClaims = true }

        override suspend fun await(): Credentials = withContext(Dispatchers.IO) {
            val credentials = Tenant.credentials(Tenant.post(auth0, "/oauth/token", fields))
            if (validateClaims) Tenant.verifyIdToken(auth0, credentials.idToken, null)
            credentials
        }
    }
}
