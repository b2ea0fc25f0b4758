/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: Web Auth (Universal Login). The SDK
 * opens {base}/authorize in a browser and waits for the redirect to {scheme}://{domain}/android/
 * {package}/callback. Here the stand-in's AuthenticationActivity is the browser: it shows the page of
 * that endpoint (PKCE, state and nonce as the SDK sends them) to the user and hands back the redirect
 * to the callback; this reads the code from it, trades it at {base}/oauth/token and checks the ID
 * token. A closed screen is a cancelled login. Logout asks {base}/v2/logout over HTTP without
 * following redirects and expects the redirect to the callback; any other answer is a cancel.
 */
package com.auth0.android.provider

import android.content.Context
import android.net.Uri
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.request.internal.Tenant
import com.auth0.android.result.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

object WebAuthProvider {

    private val random = SecureRandom()

    @JvmStatic
    fun login(account: Auth0): Builder = Builder(account)

    @JvmStatic
    fun logout(account: Auth0): LogoutBuilder = LogoutBuilder(account)

    class Builder internal constructor(private val account: Auth0) {
        private var scheme = "https"
        private var scope = "openid profile email"
        private var audience: String? = null
        private val parameters = linkedMapOf<String, String?>()

        fun withScheme(scheme: String): Builder = apply { this.scheme = scheme }

        fun withScope(scope: String): Builder = apply { this.scope = scope }

        fun withAudience(audience: String): Builder = apply { this.audience = audience }

        fun withParameters(parameters: Map<String, Any?>): Builder = apply {
            parameters.forEach { (key, value) -> this.parameters[key] = value?.toString() }
        }

        suspend fun await(context: Context): Credentials = withContext(Dispatchers.IO) {
            val redirectUri = callbackUri(account, scheme, context)
            val verifier = randomString(32)
            val state = randomString(16)
            val nonce = randomString(16)
            val challenge = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
            val query = LinkedHashMap(parameters).apply {
                put("audience", audience)
                put("scope", scope)
                put("client_id", account.clientId)
                put("response_type", "code")
                put("redirect_uri", redirectUri)
                put("state", state)
                put("nonce", nonce)
                put("code_challenge", challenge)
                put("code_challenge_method", "S256")
            }
            val result = AuthenticationActivity.authenticate(
                context,
                "${account.baseUrl}/authorize?${Tenant.formEncode(query)}",
                redirectUri,
            )
                ?: throw AuthenticationException(
                    AuthenticationException.CANCELED,
                    "The user closed the browser app and the authentication was canceled.",
                )
            result.getQueryParameter("error")?.let { error ->
                throw AuthenticationException(error, result.getQueryParameter("error_description") ?: error)
            }
            if (result.getQueryParameter("state") != state) {
                throw AuthenticationException("access_denied", "The received state is invalid. Try again.")
            }
            val code = result.getQueryParameter("code")
                ?: throw AuthenticationException("access_denied", "No authorization code was received.")
            val credentials = Tenant.credentials(
                Tenant.post(
                    account,
                    "/oauth/token",
                    mapOf(
                        "grant_type" to "authorization_code",
                        "client_id" to account.clientId,
                        "code" to code,
                        "code_verifier" to verifier,
                        "redirect_uri" to redirectUri,
                    ),
                ),
            )
            Tenant.verifyIdToken(account, credentials.idToken, nonce)
            credentials
        }
    }

    class LogoutBuilder internal constructor(private val account: Auth0) {
        private var scheme = "https"

        fun withScheme(scheme: String): LogoutBuilder = apply { this.scheme = scheme }

        suspend fun await(context: Context) {
            withContext(Dispatchers.IO) {
                val returnTo = callbackUri(account, scheme, context)
                redirectTo(account, "/v2/logout", mapOf("client_id" to account.clientId, "returnTo" to returnTo), returnTo)
                    ?: throw AuthenticationException(
                        AuthenticationException.CANCELED,
                        "The user closed the browser app so the logout was cancelled.",
                    )
            }
        }
    }

    private fun callbackUri(account: Auth0, scheme: String, context: Context): String =
        "$scheme://${account.domain}/android/${context.packageName}/callback"

    /** The redirect target when the endpoint redirects to the callback, else null. */
    private fun redirectTo(account: Auth0, path: String, query: Map<String, String?>, callback: String): Uri? {
        val (status, location) = Tenant.browse(account, path, query)
        if (status !in 300..399 || location == null || !location.startsWith(callback)) return null
        return Uri.parse(location)
    }

    private fun randomString(bytes: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })
}
