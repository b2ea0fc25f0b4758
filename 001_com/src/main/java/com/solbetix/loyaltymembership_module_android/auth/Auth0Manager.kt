/*
 * Signs users in and out through an AuthenticationService and maps each outcome to an AuthResult,
 * logging it. Every public call runs ensureInitialized first, which configures the service from
 * AppConfigProvider on first use only, tracked by a plain flag. Logout goes through
 * UnifiedAuthService instead, and isAuthenticated builds on getUserTokenInfo.
 */
package com.solbetix.loyaltymembership_module_android.auth

import android.content.Context
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import interfaces.AuthenticationService
import models.UserTokenInfo
import org.koin.core.component.KoinComponent
import kotlin.coroutines.cancellation.CancellationException

class Auth0Manager(
    private val context: Context,
    private val configProvider: AppConfigProvider,
    private val unifiedAuthService: UnifiedAuthService,
    private val authenticationService: AuthenticationService,
    private val logger: Logger
) : KoinComponent {

    /**
     * Set only after initialize returns without throwing, so a failed initialize is attempted
     * again on the next call.
     */
    private var isInitialized = false

    private fun ensureInitialized() {
        if (!isInitialized) {
            authenticationService.initialize(
                context = context,
                clientID = configProvider.authClientId,
                domain = configProvider.domain,
                scheme = configProvider.appScheme,
                audience = configProvider.audience,
                redirectAfterLogoutUrl = configProvider.redirectUrl,
            )
            isInitialized = true
        }
    }

    /**
     * A non-null token gives SIGN_IN_SUCCESS and a null token gives FAILURE, and every Exception
     * is caught, so callers always receive an AuthResult.
     */
    suspend fun displayOktaAuth0Flow(): AuthResult {
        return try {
            ensureInitialized()

            val userTokenInfo = authenticationService.login()

            val authResult = if (userTokenInfo != null) {
                logger.logInfo("Login successful")
                AuthResult.SIGN_IN_SUCCESS
            } else {
                logger.logWarning("Login failed: No user token returned")
                AuthResult.FAILURE
            }

            authResult

        } catch (e: Exception) {
            // The match ignores case, so a message such as "User Cancelled" gives CANCELLED, and a
            // null message counts as a failure.
            val authResult = if (e.message?.contains("cancelled", ignoreCase = true) == true) {
                logger.logError(e, "User cancelled authentication")
                AuthResult.CANCELLED
            } else {
                logger.logError(e, "Authentication error")
                AuthResult.FAILURE
            }

            authResult
        }
    }

    /**
     * Signs out through unifiedAuthService, yet still initializes authenticationService first. Any
     * exception other than cancellation gives FAILURE; cancellation is rethrown.
     */
    suspend fun logout(clearWebSession: Boolean = true): AuthResult {
        return try {
            ensureInitialized()
            unifiedAuthService.logout(clearWebSession)
            logger.logDebug("Logout successful")
            AuthResult.SIGN_OUT_SUCCESS
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logError(e, "Logout error")
            AuthResult.FAILURE
        }
    }

    /**
     * Returns null both when the service has no token and when any exception occurs, including a
     * failing initialize, so the two cases look the same to callers.
     */
    suspend fun getUserTokenInfo(): UserTokenInfo? {
        return try {
            ensureInitialized()
            val userTokenInfo = authenticationService.getUserTokenInfo()

            if (userTokenInfo != null) {
                logger.logDebug("User token successfully retrieved")
            } else {
                logger.logDebug("No user token retrieved")
            }

            userTokenInfo
        } catch (e: Exception) {
            logger.logError(e, "Error getting user token info")
            null
        }
    }

    /**
     * Any failure in the token lookup therefore reads as not authenticated.
     */
    suspend fun isAuthenticated(): Boolean {
        val userToken = getUserTokenInfo()
        return userToken != null
    }
}
