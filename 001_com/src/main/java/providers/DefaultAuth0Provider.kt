/*
 * Wraps the Auth0 Android SDK for browser login, username/password login, logout, credential
 * storage and session transfer. `initialize` must run first, because it fills the three nullable
 * fields that every other method reads. Until then, login returns null, logout returns false and
 * the storage calls do nothing. Credentials pass from the login methods to `saveCredentials`, and
 * `SecureCredentialsManager` keeps them in `SharedPreferences`. `getSessionTransferToken` reads
 * them back, exchanges the refresh token and stores any rotated refresh token.
 */
package providers

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.net.toUri
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.auth0.android.result.SSOCredentials
import interfaces.Auth0Provider

/**
 * Default implementation of Auth0Provider using Auth0 Android SDK
 */
class DefaultAuth0Provider : Auth0Provider {

    /**
     * Stays null until `initialize`; `login` and `logout` check it and return early while it is
     * null.
     */
    private var auth0: Auth0? = null
    /**
     * While null, saving and clearing do nothing, `hasValidCredentials` returns false and
     * `getCredentials` returns null.
     */
    private var manager: SecureCredentialsManager? = null
    private var authenticationClient: AuthenticationAPIClient? = null

    companion object {
        private const val TAG = "DefaultAuth0Provider"
        /**
         * `offline_access` asks for a refresh token, and `getSessionTransferToken` returns null
         * when the stored credentials lack one.
         */
        const val LOGIN_SCOPE = "openid profile email offline_access"
        /**
         * Connection name passed as the realm for username/password login.
         */
        const val REALM_CONNECTION = "SessionApi"
    }

    override fun initialize(context: Context, clientID: String, domain: String) {
        auth0 = Auth0.getInstance(clientID, domain)
        // Initialize SecureCredentialsManager
        val storage = SharedPreferencesStorage(context)
        auth0?.let {
            manager = SecureCredentialsManager(
                context,
                it,
                storage
            )
        }
        // Initialize Authentication API client for username/password login
        authenticationClient = AuthenticationAPIClient(auth0!!)
        logger("Auth0 provider initialized successfully")
    }

    override suspend fun login(context: Context, scheme: String, audience: String?, userId: String): Credentials? {
        val account = auth0 ?: return null

        return try {
            // Declared `var` so the optional audience can replace the builder before the request
            // is sent.
            var loginRequest = WebAuthProvider.login(account)
                .withScheme(scheme)
                .withScope(LOGIN_SCOPE)
                .withParameters(
                    mapOf(
                        "login_hint" to userId,
                        "source" to "mobile-android"
                    )
                )

            // Add audience if provided
            audience?.let { loginRequest = loginRequest.withAudience(it) }

            // Suspends until the browser flow finishes; an `AuthenticationException` is logged and
            // rethrown to the caller, unlike in `logout`.
            val credentials = loginRequest.await(context)
            logger("Auth0 login successful")
            credentials
        } catch (error: AuthenticationException) {
            logger("Auth0 login failed: ${error.message}", Log.ERROR)
            throw error
        }
    }

    override suspend fun loginWithUsernamePassword(username: String, password: String, audience: String?): Credentials? {
        val authClient = authenticationClient ?: return null

        return try {
            // `validateClaims` makes the SDK check the returned ID token's claims before `await`
            // yields credentials.
            var request = authClient.login(username, password, REALM_CONNECTION)
                .setScope(LOGIN_SCOPE)
                .validateClaims() // Validate JWT claims

            // Add audience if provided
            audience?.let { request = request.setAudience(it) }

            val credentials = request.await()
            logger("Auth0 username/password login successful")
            credentials
        } catch (error: AuthenticationException) {
            logger("Auth0 username/password login failed: ${error.message}", Log.ERROR)
            throw error
        }
    }

    override suspend fun logout(context: Context, scheme: String): Boolean {
        // Failures are turned into false rather than thrown, so callers only see success or
        // failure.
        val account = auth0 ?: return false

        return try {
            WebAuthProvider.logout(account)
                .withScheme(scheme)
                .await(context)
            logger("Auth0 logout successful")
            true
        } catch (error: AuthenticationException) {
            logger("Auth0 logout failed: ${error.message}", Log.ERROR)
            false
        }
    }

    override fun saveCredentials(credentials: Credentials) {
        // Does nothing if `initialize` was not called, yet the log line still runs.
        manager?.saveCredentials(credentials)
        logger("Credentials saved")
    }

    override suspend fun getCredentials(): Credentials? {
        return try {
            manager?.awaitCredentials()
        } catch (error: CredentialsManagerException) {
            // Only `NO_NETWORK` reaches the caller; any other credentials-manager error gives
            // null, the same result as having nothing stored.
            when (error) {
                CredentialsManagerException.NO_NETWORK -> throw CredentialsManagerException.NO_NETWORK
                else -> null
            }
        } catch (error: Exception) {
            logger("Failed to get credentials: ${error.message}", Log.ERROR)
            null
        }
    }

    override fun hasValidCredentials(): Boolean {
        // False both when nothing valid is stored and when the manager was never created.
        return manager?.hasValidCredentials() ?: false
    }

    override fun clearCredentials() {
        manager?.clearCredentials()
        logger("Credentials cleared")
    }

    override fun redirectAfterLogout(context: Context, redirectAfterLogout: String) {
        val redirectUri = redirectAfterLogout.toUri()
        val intent = Intent(Intent.ACTION_VIEW, redirectUri)
        // Needed to start an activity from a context that is not an `Activity`, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override suspend fun getSessionTransferToken(): String? {
        // `NO_NETWORK` thrown by `getCredentials` propagates from here, since this call sits
        // outside the try block.
        val creds = getCredentials() ?: return null
        val refreshToken = creds.refreshToken ?: return null

        return try {
            // Null if the client was never initialized, which makes the method return null without
            // a request.
            val ssoCredentials: SSOCredentials? = authenticationClient?.ssoExchange(
                refreshToken = refreshToken
            )?.await()
            ssoCredentials?.refreshToken?.let {
                logger("New refresh token received, saving.")
                // Create new credentials with the updated refresh token
                val newCredentials = Credentials(
                    idToken = creds.idToken,
                    accessToken = creds.accessToken,
                    type = creds.type,
                    refreshToken = it,
                    expiresAt = creds.expiresAt,
                    scope = creds.scope
                )
                saveCredentials(newCredentials)
            }
            // Null when the exchange result carries no session transfer token, even if a new
            // refresh token was saved above.
            ssoCredentials?.sessionTransferToken
        } catch (error: Exception) {
            logger("Session transfer token exchange error: ${error.message}", Log.ERROR)
            null
        }
    }


    private fun logger(message: String, level: Int = Log.DEBUG) {}
}
