package com.solbetix.loyaltymembership_module_android.auth

import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import interfaces.AuthenticationService
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Unified authentication service that handles both SDK and manual authentication modes
 */
class UnifiedAuthService(
    private val authenticationService: AuthenticationService,
    internal val manualCredentialsManager: SecureCredentialsManager,
    internal val logger: Logger
) {

    /**
     * Retrieves the ID token, falling back to secure storage
     * For SDK auth: uses the token info from the authentication service
     * For 3APIM auth: retrieves from secure storage with an expiry check
     * @return The ID token if available, null otherwise
     */
    suspend fun getAccessTokenAndRenewIfNeeded(): String? = withContext(Dispatchers.IO) {
        try {
            // For SDK authentication, use the token info from the authentication service
            val tokenInfo = authenticationService.getUserTokenInfo()
            // An SDK token takes precedence. Secure storage is consulted only when the SDK has no
            // token info.
            if (tokenInfo != null) {
                // Returns the ID token from the SDK token info, not its access token.
                return@withContext tokenInfo.idToken
            }
            
            // For 3APIM authentication, we only use secure storage
            getManualAccessTokenFromSecureStorage()
        } catch (e: Exception) {
            logger.logError(e, "Failed to get access token")
            // This fallback also runs when the SDK lookup throws. The storage read catches its own
            // errors, so it usually yields null rather than throwing.
            try {
                return@withContext getManualAccessTokenFromSecureStorage()
            } catch (fallbackException: Exception) {
                logger.logError(fallbackException, "Failed to get manual credentials as fallback")
                return@withContext null
            }
        }
    }

    /**
     * Securely stores the authentication tokens using SecureCredentialsManager
     * @param accessToken The access token to store
     * @param refreshToken The refresh token to store
     * @param idToken The ID token to store
     * @param tokenType The token type to store
     * @param expiresIn The expires in value to store
     * @param scope The scope to store
     */
    suspend fun storeAuthTokensInSecureStorage(
        accessToken: String,
        refreshToken: String?,
        idToken: String,
        tokenType: String,
        expiresIn: Long,
        scope: String?
    ) = withContext(Dispatchers.IO) {
        // Create tokens object
        val tokens = AuthTokens(
            accessToken = accessToken,
            refreshToken = refreshToken,
            idToken = idToken,
            tokenType = tokenType,
            expiresIn = expiresIn.toInt(),
            scope = scope
        )

        // Storage failures are logged and not rethrown, so callers cannot tell whether the save
        // happened.
        try {
            // Save credentials using SecureCredentialsManager
            val credentials = createCredentials(
                accessToken = accessToken,
                refreshToken = refreshToken,
                idToken = idToken,
                tokenType = tokenType,
                expiresIn = expiresIn,
                scope = scope
            )

            manualCredentialsManager.saveCredentials(credentials)

            logger.logDebug("Tokens successfully stored in SecureCredentialsManager")
        } catch (e: Exception) {
            logger.logError(e, "Failed to store tokens in SecureCredentialsManager")
        }
    }

    /**
     * Unified logout from current authentication service
     * Clears tokens from SecureCredentialsManager and logs out existing authentication service
     * @param clearWebSession Whether to clear the web session
     */
    suspend fun logout(clearWebSession: Boolean = true) = withContext(Dispatchers.IO) {
        // Stored credentials are cleared whether or not they are still valid or readable.
        clearCredentials()
        
        // This runs after the stored credentials are cleared, so it normally reflects only the SDK
        // token. If clearing failed, a token that is still in storage can trigger this too.
        if (isAuthenticated()) {
            logoutFromSSO(clearWebSession)
        }
    }

    /**
     * Logout from existing auth service (SDK or 3APIM)
     * @param clearWebSession Whether to clear the web session
     */
    suspend fun logoutFromSSO(clearWebSession: Boolean = true) = withContext(Dispatchers.IO) {
        try {
            // Logout errors are logged only, so logout() always proceeds past this call.
            authenticationService.logout(clearWebSession = clearWebSession)
            logger.logDebug("Logout successful")
        } catch (e: Exception) {
            logger.logError(e, "Failed to logout from AuthenticationService")
        }
    }

    /**
     * Clears all stored tokens securely
     */
    suspend fun clearCredentials() = withContext(Dispatchers.IO) {
        try {
            // Errors are swallowed, so the logout flow continues even if the stored credentials
            // remain.
            manualCredentialsManager.clearCredentials()
        } catch (e: Exception) {
            logger.logError(e, "Failed to clear tokens from SecureCredentialsManager")
        }
    }

    /**
     * Checks if the user is authenticated (has valid access token)
     * @return true if user is authenticated, false otherwise
     */
    suspend fun isAuthenticated(): Boolean = withContext(Dispatchers.IO) {
        try {
            // The token lookup already catches its own failures, so this reports false mainly when
            // no token is found.
            return@withContext getAccessTokenAndRenewIfNeeded() != null
        } catch (e: Exception) {
            logger.logError(e, "Error checking authentication status")
            return@withContext false
        }
    }

    /**
     * Gets the current ID token for 3APIM authentication (manual mode)
     * This is only used for 3APIM authentication and thus only uses SecureCredentialsManager
     * @return The current ID token, or null if not available or expired
     */
    suspend fun getManualAccessTokenFromSecureStorage(): String? = try {
        val credentials = getCredentialsFromSecureStorage()
        if (credentials != null) {
            // Expiry is handed on as the whole seconds remaining until expiresAt, with the current
            // time as the reference date. For example, an expiresAt 3_600_500 ms from now becomes
            // 3600, and an expiresAt already passed gives a negative value.
            val tokens = AuthTokens(
                accessToken = credentials.accessToken,
                refreshToken = credentials.refreshToken,
                idToken = credentials.idToken,
                tokenType = credentials.type,
                expiresIn = ((credentials.expiresAt.time - System.currentTimeMillis()) / 1000).toInt(),
                scope = credentials.scope,
                Date()
            )

            if (tokens.isExpired()) {
                null
            } else {
                // Gives back the ID token field, not the access token, and only while the stored
                // expiry has not passed.
                tokens.idToken
            }
        } else {
            null
        }
    } catch (e: Exception) {
        logger.logError(e, "Failed to retrieve manual tokens")
        null
    }

    /**
     * Retrieves credentials if available
     * Private helper method for getManualAccessTokenFromSecureStorage
     * @return Credentials if available, null otherwise
     */
    private suspend fun getCredentialsFromSecureStorage(): Credentials? = suspendCancellableCoroutine { continuation ->
        try {
            manualCredentialsManager.getCredentials(object : Callback<Credentials, CredentialsManagerException> {
                override fun onSuccess(credentials: Credentials) {
                    logger.logDebug("Retrieved tokens from SecureCredentialsManager")
                    continuation.resume(credentials)
                }

                override fun onFailure(error: CredentialsManagerException) {
                    logger.logError(error, "Failed to retrieve tokens from SecureCredentialsManager")
                    // A storage failure resumes with null instead of throwing, so callers treat it
                    // the same as having no credentials.
                    continuation.resume(null)
                }
            })
        } catch (e: Exception) {
            logger.logError(e, "Exception while retrieving tokens from SecureCredentialsManager")
            // Covers getCredentials throwing synchronously, before either callback can resume the
            // coroutine.
            continuation.resume(null)
        }
    }

    /**
     * Creates Auth0 Credentials object from token data
     * @param accessToken The access token
     * @param refreshToken The refresh token
     * @param idToken The ID token
     * @param tokenType The token type
     * @param expiresIn The expiration time in seconds
     * @param scope The scope
     * @return Auth0 Credentials object
     */
    internal fun createCredentials(
        accessToken: String,
        refreshToken: String?,
        idToken: String,
        tokenType: String,
        expiresIn: Long,
        scope: String?
    ): Credentials {
        // expiresIn is in seconds and is converted to milliseconds from now. For example, 3600
        // gives an expiry 3_600_000 ms after the current time.
        val expiresAt = Date(System.currentTimeMillis() + (expiresIn * 1000))
        return Credentials(
            idToken = idToken,
            accessToken = accessToken,
            type = tokenType,
            refreshToken = refreshToken,
            expiresAt = expiresAt,
            scope = scope ?: ""
        )
    }
}
