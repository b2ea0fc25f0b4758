/*
 * Drives the loyalty landing page: it starts sign-in and sign-out, records analytics for each, and
 * turns finished auth results into one-time navigation events. performLogin and performLogout mark
 * auth as in progress, run the Auth0Manager flow and pass the outcome to
 * AuthRepository.setAuthResult. The collector started in init watches AuthRepository.authState and
 * queues a navigation for each success. A pending rewards tab is held separately for the screen to
 * read once.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.landingpage

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solbetix.loyaltymembership_module_android.auth.Auth0Manager
import com.solbetix.loyaltymembership_module_android.auth.AuthRepository
import com.solbetix.loyaltymembership_module_android.auth.AuthResult
import com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTab
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent

import interfaces.AuthenticationService

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class LoyaltyLandingPageViewModel(
    private val configProvider: AppConfigProvider,
    private val authenticationService: AuthenticationService,
    private val unifiedAuthService: UnifiedAuthService,
    private val logger: Logger,
    private val analyticsService: AnalyticsService
) : ViewModel() {

    /**
     * Pending rewards tab request, where null means none is waiting. navigateToRewardsTab sets it
     * and consumeGoToRewardsEvent clears it.
     */
    private val _goToRewardsEvent = MutableStateFlow<RewardsTab?>(null)

    /**
     * Each navigation is delivered once: one sent while no one collects (the page stopped behind
     * the sign-in browser) waits for the next collector, and a later collector does not get it again.
     */
    private val _navigationEvent = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEvent: Flow<NavigationEvent> = _navigationEvent.receiveAsFlow()

    init {
        // Navigate on completed sign-in / sign-out and consume the result
        viewModelScope.launch {
            // Each success is consumed through AuthRepository.consumeAuthResult after its
            // navigation is queued. Every other result, failure and cancellation included, is
            // ignored here and not consumed.
            AuthRepository.authState.collect { result ->
                when (result) {
                    AuthResult.SIGN_IN_SUCCESS -> {
                        emitNavigationSafely(NavigationEvent.GoToHome)
                        AuthRepository.consumeAuthResult()
                    }
                    AuthResult.SIGN_OUT_SUCCESS -> {
                        emitNavigationSafely(NavigationEvent.GoToLandingPage)
                        AuthRepository.consumeAuthResult()
                    }
                    else -> Unit
                }
            }
        }
    }

    fun navigateToRewardsTab(rewardsTab: RewardsTab) {
        _goToRewardsEvent.value = rewardsTab
    }

    /**
     * Reads and clears in the same call. For example, after navigateToRewardsTab(X) the first call
     * returns X and the next returns REDEEM.
     */
    fun consumeGoToRewardsEvent(): RewardsTab {
        val tab = _goToRewardsEvent.value
        _goToRewardsEvent.value = null
        return tab ?: RewardsTab.REDEEM
    }

    fun performLogin(context: Context) {
        analyticsService.trackClickEvent(TrackingEvent.LANDING_SIGN_IN)
        analyticsService.trackEvent(AnalyticsEvent.LOGIN_STARTED)
        AuthRepository.setAuthInProgress()

        // Uses its own MainScope rather than viewModelScope, so clearing the ViewModel while the
        // sign-in flow is open does not cancel this coroutine. The finally block cancels the scope
        // once the work is done.
        val mainScope = MainScope()
        mainScope.launch {
            // Starts as null and is treated as FAILURE in both places below. If a Throwable that
            // is not an Exception escapes the flow, setAuthResult is skipped, but the finally
            // block still tracks LOGIN_FAILED.
            var result: AuthResult? = null
            try {
                result = try {
                    val auth0Manager = Auth0Manager(
                        context,
                        configProvider,
                        unifiedAuthService,
                        authenticationService,
                        logger
                    )
                    auth0Manager.displayOktaAuth0Flow()
                } catch (e: Exception) {
                    logger.logError(e, "Login error")
                    AuthResult.FAILURE
                }

                AuthRepository.setAuthResult(result ?: AuthResult.FAILURE)
            } finally {
                // Tracking runs in finally so it happens even if setAuthResult throws. Any other
                // value, such as SIGN_OUT_SUCCESS, sends no event.
                when (result ?: AuthResult.FAILURE) {
                    AuthResult.SIGN_IN_SUCCESS ->
                        analyticsService.trackEvent(AnalyticsEvent.LOGIN_SUCCESSFUL)
                    AuthResult.FAILURE ->
                        analyticsService.trackEvent(AnalyticsEvent.LOGIN_FAILED)
                    AuthResult.CANCELLED ->
                        analyticsService.trackEvent(AnalyticsEvent.LOGIN_CANCELLED)
                    else -> {}
                }

                mainScope.cancel()
            }
        }
    }

    fun performLogout(context: Context) {
        analyticsService.trackEvent(AnalyticsEvent.LOGOUT_STARTED)
        AuthRepository.setAuthInProgress()

        // Follows the same pattern as performLogin. CANCELLED, and any result other than a
        // sign-out success or a failure, sends no analytics event.
        val mainScope = MainScope()
        mainScope.launch {
            var result: AuthResult? = null
            try {
                result = try {
                    val auth0Manager = Auth0Manager(
                        context,
                        configProvider,
                        unifiedAuthService,
                        authenticationService,
                        logger
                    )
                    auth0Manager.logout(true)
                } catch (e: Exception) {
                    logger.logError(e, "Logout error")
                    AuthResult.FAILURE
                }

                AuthRepository.setAuthResult(result ?: AuthResult.FAILURE)
            } finally {
                when (result ?: AuthResult.FAILURE) {
                    AuthResult.SIGN_OUT_SUCCESS ->
                        analyticsService.trackEvent(AnalyticsEvent.LOGOUT_SUCCESSFUL)
                    AuthResult.FAILURE ->
                        analyticsService.trackEvent(AnalyticsEvent.LOGOUT_FAILED)
                    else -> {}
                }

                mainScope.cancel()
            }
        }
    }

    /**
     * Sends from a new viewModelScope coroutine, so callers never suspend. The buffered send waits
     * only when the buffer is full, and the event is lost if the ViewModel is cleared first.
     */
    fun emitNavigationSafely(event: NavigationEvent) {
        viewModelScope.launch {
            _navigationEvent.send(event)
        }
    }

    /**
     * Reading this does not clear the pending tab; only consumeGoToRewardsEvent does.
     */
    val goToRewardsEvent: StateFlow<RewardsTab?>
        get() = _goToRewardsEvent
}
