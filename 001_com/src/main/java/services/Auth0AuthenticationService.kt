package services

import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.jwt.JWT
import interfaces.Auth0Provider
import interfaces.AuthenticationService
import models.UserTokenInfo
import providers.DefaultAuth0Provider

/**
 * Auth0 implementation of AuthenticationService
 * 
 * Delegates authentication operations to an Auth0Provider.
 * Handles Auth0-specific errors.
 * 
 * @property auth0Provider The Auth0 provider to use
 */
class Auth0AuthenticationService(
    override val auth0Provider: Auth0Provider = DefaultAuth0Provider()
) : AuthenticationService {
    
    /**
     * AUTH_* values double as the errorCode placed in UserTokenInfo, so callers can compare a
     * returned errorCode against these public constants to tell cancellation, lost network and
     * failed renewal apart.
     */
    companion object {
        private const val LOGIN_CANCELED = "a0.Login cancelled by user"
        const val AUTH_CANCELED = "a0.authentication_canceled"
        const val AUTH_NO_NETWORK = "a0.authentication_no_network"
        const val AUTH_RENEW_FAILED = "a0.authentication_renew_failed"
        private const val TAG = "Auth0AuthenticationService"
        
        // Token claim names
        const val CLAIM_USER_NAME = "user_name"
        /**
         * Claim names are read from the decoded id token in getUserTokenInfo; a token lacking any
         * of them still yields a result, with that field null.
         */
        const val CLAIM_PERSON_ID = "person_id"
        const val CLAIM_LOYALTY_ID = "loyalty_id"
    }
    
    // Configuration from initialize()
    private var context: Context? = null
    private var scheme: String? = null
    private var audience: String? = null
    private var domain: String? = null
    private var redirectAfterLogoutUrl: String? = null
    
    /**
     * Logging hook; messages are currently discarded
     */
    private fun log(message: String, priority: Int = Log.DEBUG) {
    }
    
    /**
     * Must run before login, logout or enableWebSSO: those read the context, scheme and domain
     * stored here, and login and logout return null or false while context is unset.
     */
    override fun initialize(
        context: Context,
        clientID: String,
        domain: String,
        scheme: String,
        audience: String?,
        redirectAfterLogoutUrl: String?
    ) {
        this.context = context
        this.scheme = scheme
        this.audience = audience
        this.domain = domain
        this.redirectAfterLogoutUrl = redirectAfterLogoutUrl
        // Fields are stored before the provider is initialized, so they are set even if the
        // provider call throws.
        auth0Provider.initialize(context, clientID, domain)
        log("Authentication service initialized successfully")
    }
    
    override suspend fun login(userId: String): UserTokenInfo? {
        // Without initialize, both guards return null before any provider call is made.
        val ctx = context ?: return null
        val scheme = scheme ?: return null
        
        return try {
            // A null result from the provider returns null straight out of the try, skipping the
            // save.
            val credentials = auth0Provider.login(ctx, scheme, audience, userId) ?: return null
            auth0Provider.saveCredentials(credentials)
            log("Login successful")
            // The result is re-read from the stored credentials rather than built from the login
            // response, so it matches what later getUserTokenInfo calls return.
            getUserTokenInfo()
        } catch (exception: AuthenticationException) {
            when (exception.code) {
                AUTH_CANCELED -> {
                    log(LOGIN_CANCELED)
                    // Cancellation is the only AuthenticationException that yields a non-null
                    // result; it carries just the error code, so callers can tell a user cancel
                    // apart from other failures, which give null.
                    UserTokenInfo(errorCode = exception.code)
                }
                else -> {
                    log(exception.toString(), Log.ERROR)
                    null
                }
            }
        } catch (exception: Exception) {
            log(exception.toString(), Log.ERROR)
            null
        }
    }
    
    override suspend fun loginWithUsernamePassword(
        username: String,
        password: String
    ): UserTokenInfo? {
        // Unlike login, this path needs no context and reports failures as UserTokenInfo with an
        // error code rather than null; null arises only when the provider returns no credentials
        // or the saved ones cannot be read back.
        return try {
            val credentials = auth0Provider.loginWithUsernamePassword(
                username = username,
                password = password,
                audience = audience
            ) ?: return null
            
            auth0Provider.saveCredentials(credentials)
            log("Username/password login successful")
            getUserTokenInfo()
        } catch (exception: AuthenticationException) {
            log("Username/password login failed: $exception", Log.ERROR)
            UserTokenInfo(
                errorCode = exception.code,
                errorDescription = exception.description
            )
        } catch (exception: Exception) {
            log("Username/password login error: $exception", Log.ERROR)
            UserTokenInfo(
                errorCode = "unknown_error",
                errorDescription = exception.message
            )
        }
    }
    
    override suspend fun logout(
        clearWebSession: Boolean,
        redirectAfterLogout: Boolean
    ): Boolean {
        val ctx = context ?: return false
        
        return try {
            // Example: clearWebSession true with redirectAfterLogout false takes the provider
            // logout; true/true and false/anything both take the redirect branch, which does
            // nothing when no URL or an empty URL was configured.
            when {
                // Clear both native and web sessions
                clearWebSession && !redirectAfterLogout -> {
                    val success = auth0Provider.logout(ctx, scheme.toString())
                    // A failed provider logout returns before the local credentials are cleared,
                    // so the user stays signed in locally.
                    if (!success) return false
                }
                
                // Otherwise redirect to the configured logout URL
                else -> {
                    redirectAfterLogoutUrl?.takeIf { it.isNotEmpty() }?.let {
                        auth0Provider.redirectAfterLogout(ctx, it)
                    }
                }
            }
            
            auth0Provider.clearCredentials()
            // Success means nothing can be read back after clearing; a renew-failed or no-network
            // UserTokenInfo is non-null and so counts as failure.
            getUserTokenInfo() == null
            
        } catch (exception: AuthenticationException) {
            log(exception.toString(), Log.ERROR)
            false
        } catch (exception: Exception) {
            log(exception.toString(), Log.ERROR)
            false
        }
    }
    
    override suspend fun getUserTokenInfo(): UserTokenInfo? {
        return try {
            val credentials = auth0Provider.getCredentials() ?: return null
            // A malformed id token throws here and ends in the last catch, giving null.
            val decodedJWT = JWT(credentials.idToken)
            
            log("IdToken retrieved successfully")
            
            UserTokenInfo(
                accessToken = credentials.accessToken,
                idToken = credentials.idToken,
                userName = safeGetClaim(decodedJWT, CLAIM_USER_NAME),
                personId = safeGetClaim(decodedJWT, CLAIM_PERSON_ID),
                loyaltyId = safeGetClaim(decodedJWT, CLAIM_LOYALTY_ID)
            )
        } catch (exception: AuthenticationException) {
            log("AuthenticationException: ${exception.message}", Log.ERROR)
            null
        } catch (exception: CredentialsManagerException) {
            log("CredentialsManagerException: ${exception.message}", Log.ERROR)
            // Only renewal and network failures become coded results; any other credentials error
            // gives null, the same as having no stored credentials.
            when {
                exception == CredentialsManagerException.RENEW_FAILED ->
                    UserTokenInfo(errorCode = AUTH_RENEW_FAILED)
                exception == CredentialsManagerException.NO_NETWORK ->
                    UserTokenInfo(errorCode = AUTH_NO_NETWORK)
                else -> null
            }
        } catch (exception: Exception) {
            log("Exception: ${exception.message}", Log.ERROR)
            null
        }
    }
    
    /**
     * Safely retrieves a claim from the JWT token
     * @param jwt The decoded JWT
     * @param claimName The name of the claim to retrieve
     * @return The claim value or null if not found
     */
    private fun safeGetClaim(jwt: JWT, claimName: String): String? {
        // Any exception while reading a claim becomes null, so one unreadable claim does not
        // discard the whole token info.
        return try {
            jwt.getClaim(claimName).asString()
        } catch (exception: Exception) {
            log("Failed to get $claimName claim: ${exception.message}")
            null
        }
    }
    
    override suspend fun enableWebSSO(): Boolean {
        // This method logs through Log directly rather than the discarded log hook, so this
        // failure is always written to logcat.
        val sessionToken = auth0Provider.getSessionTransferToken()
        
        if (sessionToken == null) {
            Log.e(TAG, "Failed to get session transfer token")
            return false
        }
        
        // Set the session transfer token as a cookie
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        
        // SameSite=None is only honoured on cookies that also carry Secure, which is why both
        // attributes are set.
        val cookieValue = "auth0_session_transfer_token=$sessionToken; Secure; Path=/; SameSite=None"
        // The cookie is scoped to the domain stored by initialize, so the transferred session
        // applies to web pages loaded from that host.
        val cookieUrl = "https://${domain}"
        cookieManager.setCookie(cookieUrl, cookieValue)
        
        return true
    }
}
