package com.ixleto.android.viewmodel.sso

import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.Auth0Error
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.NetworkResult
import com.android.volley.AuthFailureError
import com.android.volley.VolleyError
import com.google.gson.JsonObject

import java.util.HashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import models.UserTokenInfo

import services.Auth0AuthenticationService

/**
 * Okta Auth0 implementation of JwtProvider
 */
class OktaAuth0JwtProvider(
    private val dispatcher: CoroutineDispatcher,
    private val userRepository: UserRepository,
    private val auth0AuthenticationService: Auth0AuthenticationService,
) : JwtProvider {
    
    companion object {
        private const val AUTH_GENERIC_ERROR = "Authentication failed"
        private const val AUTH_UNKNOWN_ERROR = "Unknown error occurred"
    }
    
    /**
     * Gets JWT token (Flow-based implementation)
     * @param url - Not used by this implementation
     * @param userId - User identifier, not used by this implementation
     * @param header - Not used by this implementation
     * @return NetworkResult Flow with token response
     */
    override fun getJwt(
        url: String, 
        userId: String, 
        header: HashMap<String, String>
    ): Flow<NetworkResult<MyAccountTokenResponse>> = flow {
        // Loading is emitted before any service call, so collectors see it even when the call
        // throws.
        emit(NetworkResult.Loading(true))
        
        val result: NetworkResult<MyAccountTokenResponse>? = try {
            // Try to get current token first
            val tokenInfo = auth0AuthenticationService.getUserTokenInfo()
            
            if (tokenInfo?.accessToken != null) {
                // Token exists, return directly
                val tokenResponse = MyAccountTokenResponse(
                    jwt = tokenInfo.accessToken,
                    personId = tokenInfo.personId,
                    loyaltyId = tokenInfo.loyaltyId
                )
                NetworkResult.Success(tokenResponse)
            } else {
                when {
                    // Re-login runs only when the user is signed in, no sign-in is in progress,
                    // and tokenInfo is either null or carries AUTH_RENEW_FAILED. A null tokenInfo
                    // for a signed-in user therefore also triggers re-login.
                    !userRepository.isSignedIn() || userRepository.isSigningIn() ||
                        (tokenInfo != null && tokenInfo.errorCode != Auth0Error.AUTH_RENEW_FAILED.errorCode) -> {
                        // Not signed in, sign-in in progress, or an error other than a failed renewal
                        NetworkResult.Error("")
                    }
                    else -> {
                        // Renew failed, need full re-authentication
                        handleRenewFailed()
                    }
                }
            }
        } catch (exception: Exception) {
            NetworkResult.Error(exception.message ?: AUTH_UNKNOWN_ERROR)
        }
        result?.let { emit(it) }
    }

    /**
     * Gets JWT token (callback-based implementation)
     * @param url - Not used by this implementation
     * @param requestBody - Not used by this implementation
     * @param header - Not used by this implementation
     * @param operationCallback - Optional callback for success and error handling
     */
    override fun getJwt(
        url: String,
        requestBody: JsonObject,
        header: HashMap<String, String>,
        operationCallback: OperationCallback?
    ) {
        // Use coroutine scope for async operations that need to call suspend functions
        CoroutineScope(dispatcher).launch {
            try {
            val tokenInfo = auth0AuthenticationService.getUserTokenInfo()
            
            when {
                // The access token is checked first, so an existing token is returned even while a
                // sign-in is in progress.
                tokenInfo?.accessToken != null -> {
                    // Token exists
                    val tokenResponse = MyAccountTokenResponse(
                        jwt = tokenInfo.accessToken,
                        personId = tokenInfo.personId,
                        loyaltyId = tokenInfo.loyaltyId
                    )
                    // This runs on the injected dispatcher, so the callback may not be on the main
                    // thread.
                    operationCallback?.operationSuccess(tokenResponse)
                }
                
                !userRepository.isSignedIn() || userRepository.isSigningIn() ||
                    (tokenInfo != null && tokenInfo.errorCode != Auth0Error.AUTH_RENEW_FAILED.errorCode) -> {
                    // Not signed in, sign-in in progress, or an error other than a failed renewal
                    operationCallback?.operationFailed(VolleyError(AuthFailureError("")))
                }
                
                else -> {
                    // Renew failed, need full re-authentication
                    handleRenewFailed(operationCallback)
                }
            }
            } catch (exception: Exception) {
                operationCallback?.operationFailed(VolleyError(AuthFailureError(exception.message ?: AUTH_UNKNOWN_ERROR)))
            }
        }
    }
    
    private suspend fun handleRenewFailed(
        operationCallback: OperationCallback? = null
    ): NetworkResult<MyAccountTokenResponse>? {
        // The signing-in flag is set before login so that concurrent getJwt calls take the
        // isSigningIn branch and fail instead of starting a second login. Every branch below
        // resets it to false, and so does any exception or cancellation.
        userRepository.setSigningIn(true)
        return try {
        // Stored credentials are cleared before login is attempted.
        auth0AuthenticationService.auth0Provider.clearCredentials()
        
        // Track Auth0 sign-in tap
        val pageName = Auth0Analytics.PageName.ACCOUNT_TAB
        Auth0Analytics.trackTapAuth0SignIn(pageName)
        
        // Attempt full re-login
        val loginResult: UserTokenInfo? = auth0AuthenticationService.login()
        
        // Each branch both notifies the callback and returns a result. The Flow path passes no
        // callback and uses the return value, while the callback path ignores it.
        when {
            // Cancellation is checked before the access token, so a result with the cancel code is
            // never treated as a success.
            loginResult?.errorCode == Auth0Error.AUTH_CANCELED.errorCode -> {
                // User cancelled login
                Auth0Analytics.trackProp3(pageName, Auth0Analytics.Action.AUTH0_SIGN_IN_CANCEL)
                userRepository.setSigningIn(false)
                BusProvider.getInstance().post(Event(EventType.AUTH0_CANCELLED, null))
                operationCallback?.operationFailed(VolleyError(AuthFailureError(AUTH_GENERIC_ERROR)))
                NetworkResult.Error(AUTH_GENERIC_ERROR)
            }
            
            loginResult?.accessToken != null -> {
                // Login successful
                userRepository.setSigningIn(false)
                
                // Check if different user logged in
                if (loginResult.userName != userRepository.getUserId()) {
                    // The event carries the new login result so listeners can switch to the other
                    // account.
                    BusProvider.getInstance().post(Event(EventType.AUTH0_RELOGIN_USER, loginResult))
                }
                
                val tokenResponse = MyAccountTokenResponse(
                    jwt = loginResult.accessToken,
                    personId = loginResult.personId,
                    loyaltyId = loginResult.loyaltyId
                )
                // The callback is invoked before USER_SIGNED_IN is posted.
                operationCallback?.operationSuccess(tokenResponse)
                BusProvider.getInstance().post(Event(EventType.USER_SIGNED_IN, null))
                NetworkResult.Success(tokenResponse)
            }
            
            else -> {
                // Login failed
                userRepository.setSigningIn(false)
                // A null login result also ends up here.
                operationCallback?.operationFailed(VolleyError(AuthFailureError(AUTH_GENERIC_ERROR)))
                NetworkResult.Error(AUTH_GENERIC_ERROR)
            }
        }
        } catch (exception: Throwable) {
            userRepository.setSigningIn(false)
            throw exception
        }
    }
}
