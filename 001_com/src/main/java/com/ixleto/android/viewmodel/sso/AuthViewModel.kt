/*
 * Drives Auth0 sign-in and sign-out for the UI and publishes each outcome through state flows.
 * initializeAuth0 must run before the sign-in and sign-out calls, since it configures the service
 * with the client ID, domain and logout redirect of the stored environment. Each action launches
 * in viewModelScope, may first check connectivity and announce the result on
 * hasInternetConnection, then moves its state through loading to success or error while recording
 * analytics. Screens read results from the public flows and clear them with resetAuthStates.
 */
package com.ixleto.android.viewmodel.sso

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.state.Auth0Error
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import models.UserTokenInfo
import services.Auth0AuthenticationService

/**
 * AuthViewModel is responsible for managing authentication logic and state using Auth0.
 */
class AuthViewModel(
    private val networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    private val preferences: SharedPreferences,
    internal val auth0AuthenticationService: Auth0AuthenticationService,
    private val jwtTokenRepository: NewJwtTokenRepository,
    internal val connectivityRepository: ConnectivityRepository,
    internal val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {

    /**
     * Null means no sign-in attempt yet, or states were reset; every non-null value carries the
     * routeIndex the attempt was started with.
     */
    internal val _signInAuth0State = MutableStateFlow<Auth0State<UserTokenInfo>?>(null)
    private val _signOutAuth0State = MutableStateFlow<Result<out UserTokenInfo?, out Auth0Error>?>(null)
    /**
     * Sign-out progress for the screen, separate from the Result-typed flow: it passes Idle,
     * Composing, Loading, then Success or Error.
     */
    private val _signOutFn = MutableStateFlow<SignOutFnState>(SignOutFnState.Idle)
    private val _showSignOutBanner = MutableStateFlow(false)
    private val _accessToken = MutableStateFlow<String?>(null)

    val accessToken: StateFlow<String?> = _accessToken.asStateFlow()

    /**
     * Built with no replay, so a collector that subscribes after an emit never sees that
     * connectivity result.
     */
    internal val _hasInternetConnection = MutableSharedFlow<Boolean>()
    val hasInternetConnection: SharedFlow<Boolean> = _hasInternetConnection.asSharedFlow()

    val signInAuth0State: StateFlow<Auth0State<UserTokenInfo>?>
        get() = _signInAuth0State.asStateFlow()

    /**
     * The getter calls asLiveData on every read, so each access builds a new LiveData; an observer
     * should keep the instance it got.
     */
    val signInAuth0LiveData: LiveData<Auth0State<UserTokenInfo>?>
        get() = _signInAuth0State.asLiveData()

    val signOutAuth0State: StateFlow<Result<out UserTokenInfo?, out Auth0Error>?>
        get() = _signOutAuth0State.asStateFlow()

    val signOutFn: StateFlow<SignOutFnState>
        get() = _signOutFn.asStateFlow()

    val showSignOutBanner: StateFlow<Boolean>
        get() = _showSignOutBanner.asStateFlow()

    fun initializeAuth0(
        context: Context,
        scheme: String,
        isDebug: Boolean = false
    ) {
        // Picks client ID, domain and logout redirect from the environment index stored in
        // preferences, combined with the debug flag.
        val environment = getEnvironment(isDebug)
        auth0AuthenticationService.initialize(
            context = context,
            clientID = environment.clientId,
            domain = environment.domain,
            scheme = scheme,
            audience = "${networkConfigUtilWrapper.getApimBaseUrl()}$MOBILE_AUDIENCE",
            redirectAfterLogoutUrl = environment.redirectAfterLogoutUrl
        )
    }

    fun signInWithOktaAuth0(
        routeIndex: Int?,
        pageName: Auth0Analytics.PageName = Auth0Analytics.PageName.ACCOUNT_TAB
    ) {

        viewModelScope.launch {

            // Only route index 3 or a null index checks connectivity; any other index goes
            // straight to loading without that check.
            if (routeIndex == 3 || routeIndex == null) {
                // Check for internet before sending sign-in request
                val hasInternet = connectivityRepository.hasInternet()
                // Emitted before returning so the UI can show an offline message even though the
                // sign-in state is left unchanged.
                _hasInternetConnection.emit(hasInternet)

                if (!hasInternet) return@launch
            }

            _signInAuth0State.value = Auth0State(
                result = Result.Loading, routeIndex = routeIndex
            )
            // Track tap auth0 sign in click event
            Auth0Analytics.trackTapAuth0SignIn(pageName)

            val userTokenInfo = auth0AuthenticationService.login()
            // errorCode would be present if the user's session becomes invalid
            if (userTokenInfo?.errorCode == Auth0Error.AUTH_RENEW_FAILED.errorCode) {
                // A failed session renewal logs the user out fully; the logout result is not
                // checked before the error state is set.
                auth0AuthenticationService.logout(redirectAfterLogout = featureManager.isAuth0RedirectAfterLogoutEnabled())
                Auth0Analytics.trackProp3(Auth0Analytics.PageName.ACCOUNT, Auth0Analytics.Action.AUTH0_SIGN_OUT)
                _signInAuth0State.value = Auth0State(
                    result = Result.Error(Auth0Error.AUTH_RENEW_FAILED), routeIndex = routeIndex
                )
                return@launch
            }

            // Success needs both a non-null token and no error code; a null token, a cancel, or
            // any other code all end as SIGN_IN_ERROR.
            if (userTokenInfo != null && userTokenInfo.errorCode == null) {
                _signInAuth0State.value = Auth0State(
                    result = Result.Success(userTokenInfo), routeIndex = routeIndex
                )
            } else {
                // errorCode would be present if the user cancels the sign-in process
                if (userTokenInfo?.errorCode == Auth0Error.AUTH_CANCELED.errorCode) {
                    // Cancels are tracked for analytics only and still reported to the UI as a
                    // generic sign-in error.
                    Auth0Analytics.trackProp3(pageName, Auth0Analytics.Action.AUTH0_SIGN_IN_CANCEL)
                }
                _signInAuth0State.value = Auth0State(
                    result = Result.Error(Auth0Error.SIGN_IN_ERROR), routeIndex = routeIndex
                )
            }
        }
    }

    fun signOutWithOktaAuth0() {
        viewModelScope.launch {
            // Composing is set before the connectivity check, so the UI reacts even while
            // hasInternet is pending.
            _signOutFn.value = SignOutFnState.Composing
            // Check for internet before sending sign-out request
            val hasInternet = connectivityRepository.hasInternet()
            _hasInternetConnection.emit(hasInternet)

            // When offline, sign-out counts as successful without calling logout, and the banner
            // is not raised.
            if (!hasInternet) {
                _signOutAuth0State.value = Result.Success(null)
                _signOutFn.value = SignOutFnState.Success
                return@launch
            }

            _signOutAuth0State.value = Result.Loading
            _signOutFn.value = SignOutFnState.Loading
            val success = auth0AuthenticationService.logout(
                redirectAfterLogout = featureManager.isAuth0RedirectAfterLogoutEnabled()
            )

            // Only a successful online logout raises the sign-out banner and the sign-out
            // analytics event.
            if (success) {
                Auth0Analytics.trackProp3(Auth0Analytics.PageName.ACCOUNT, Auth0Analytics.Action.AUTH0_SIGN_OUT)
                _signOutAuth0State.value = Result.Success(null)
                _signOutFn.value = SignOutFnState.Success
                _showSignOutBanner.value = true
            } else {
                _signOutAuth0State.value = Result.Error(Auth0Error.SIGN_OUT_ERROR)
                // No message: the screen shows its generic one.
                _signOutFn.value = SignOutFnState.Error(Exception())
            }
        }
    }

    fun showSignOutBanner() {
        _showSignOutBanner.value = true
    }

    fun dismissSignOutBanner() {
        _showSignOutBanner.value = false
    }

    private fun getEnvironment(isDebug: Boolean): Auth0Environment {
        // Reads the "environment" int preference, falling back to index 0 when it was never
        // stored.
        val environmentIndex = preferences.getInt("environment", 0)

        return Auth0Environment.getEnvironment(environmentIndex, isDebug)
    }

    /**
     * Reset the sign-in and sign-out authentication states
     */
    fun resetAuthStates() {
        // signOutFn and the banner flag are left as they are; only the two Result-style flows
        // return to null.
        _signInAuth0State.value = null
        _signOutAuth0State.value = null
    }

    fun getAccessToken() {
        viewModelScope.launch {
            // When no token info comes back, the access token flow is set to null.
            val userTokenInfo = auth0AuthenticationService.getUserTokenInfo()
            _accessToken.value = userTokenInfo?.accessToken
        }
    }

    fun checkAuth0Session(onResult: (NetworkResult<MyAccountTokenResponse>) -> Unit) {
        viewModelScope.launch {
            // last() waits for the JWT flow to complete and passes only its final emission to
            // onResult; intermediate values such as loading are skipped.
            jwtTokenRepository.getJwt(context)
                .last().let {
                    onResult(it)
                }
        }
    }

    fun checkInternetConnectivity() {
        viewModelScope.launch {
            // Check for internet and publish the result
            val hasInternet = connectivityRepository.hasInternet()
            // Publishes on the same shared flow used by sign-in and sign-out, so collectors cannot
            // tell which call triggered the check.
            _hasInternetConnection.emit(hasInternet)
        }
    }

    /**
     * Enable web SSO (Single Sign-On).
     * 
     * @param onComplete Callback with success status
     */
    fun enableWebSSO(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Any exception from the service is logged and reported as false, so onComplete runs
            // exactly once whichever way the call ends.
            try {
                val success = auth0AuthenticationService.enableWebSSO()
                onComplete(success)
            } catch (e: Exception) {
                Log.e("AuthViewModel", "Error enabling web SSO", e)
                onComplete(false)
            }
        }
    }

    companion object {
        private const val MOBILE_AUDIENCE = "/mobile"
    }
}
