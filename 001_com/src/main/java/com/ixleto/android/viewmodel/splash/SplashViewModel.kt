/*
 * Runs the launch splash flow. On creation it records launch analytics and decides whether the
 * splash view should be shown. On a finish event it chooses a navigation target. Callers read
 * state, which merges the local SplashState with the current theme's colours and heading
 * typography, and collect action for one-shot navigation. OnSplashFinished and OnLauncherFinished
 * both end in handleFinishedEvent, and the former first marks the splash as shown. Repository
 * errors are caught and logged.
 */
package com.ixleto.android.viewmodel.splash

import android.util.Log
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.repository.appupdate.AppUpdateStatusRepository
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SplashViewModel(
    private val themeService: ThemeService,
    private val deviceRepository: DeviceRepository,
    private val appUpdateStatusRepository: AppUpdateStatusRepository,
    private val userRepository: UserRepository,
) : ViewModel() {
    /**
     * There is no replay, so an action emitted while nothing collects is dropped; the UI must be
     * collecting before it sends a finish event.
     */
    private val _action = MutableSharedFlow<SplashAction>()
    val action: SharedFlow<SplashAction> = _action.asSharedFlow()

    private val _state = MutableStateFlow(SplashState())
    /**
     * Nothing is emitted from the combined flow until the theme flow emits, so subscribers see the
     * untinted defaults first. WhileSubscribed keeps the upstream alive for 5 s after the last
     * collector leaves.
     */
    val state: StateFlow<SplashState> = combine(_state, themeService.currentTheme) { state, appTheme ->
        updateAppThemeState(state, appTheme)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = _state.value,
    )


    init {
        // Loading starts when the view model is created, before any UI subscribes.
        onEvent(SplashEvent.OnLauncherStarted)
    }

    fun onEvent(event: SplashEvent) {
        when (event) {
            is SplashEvent.OnLauncherStarted -> loadInitialData()
            is SplashEvent.OnSplashFinished -> {
                viewModelScope.launch {
                    runCatching {
                        deviceRepository.setHasDisplayedDualBrandSplash(true)
                    }.onFailure {
                        Log.e(TAG, ERROR_MESSAGE, it)
                    }
                    // Runs whether or not the write succeeded, so a storage error never blocks
                    // navigation.
                    handleFinishedEvent()
                }
            }
            is SplashEvent.OnLauncherFinished -> handleFinishedEvent()
        }
    }

    private fun loadInitialData() {
        MobileExperienceAnalytics.trackLaunchScreen()
        viewModelScope.launch {
            runCatching {
                // Example: false on first launch gives hasSplashView true; once OnSplashFinished
                // stores true, later launches give false. If either call throws, hasSplashView
                // stays false.
                val hasDisplayDualBrandSplash = deviceRepository.hasDisplayedDualBrandSplash()
                deviceRepository.setFirstTimeInstall(false)
                // The splash view is shown only until it has been displayed once
                !hasDisplayDualBrandSplash
            }.onSuccess { hasSplashView ->
                _state.update { it.copy(hasSplashView = hasSplashView) }
            }
                .onFailure {
                    Log.e(TAG, ERROR_MESSAGE, it)
                }
        }
    }

    private fun handleFinishedEvent() {
        viewModelScope.launch {
            runCatching {
                val isThemeSelectionAvailable = deviceRepository.isThemeSelectionAvailable() && !appUpdateStatusRepository.isInstallFromUpdate()
                val isSignedIn = userRepository.isSignedIn()
                // Order matters: a signed-in user still goes to theme selection when it is
                // available and the install did not come from an update.
                when {
                    isThemeSelectionAvailable -> SplashAction.NavigateToThemeSelectionScreen
                    isSignedIn -> SplashAction.NavigateToMainScreen
                    else -> SplashAction.NavigateToLandingScreen
                }
            }.onSuccess {
                _action.emit(it)
            }.onFailure {
                Log.e(TAG, ERROR_MESSAGE, it)
                // On any error, the flow falls back to the landing screen so that a navigation
                // action is still emitted.
                _action.emit(SplashAction.NavigateToLandingScreen)
            }
        }
    }

    private fun updateAppThemeState(state: SplashState, appTheme: AppTheme?): SplashState {
        // A null theme leaves the state unchanged. Otherwise, the brand primary colour becomes the
        // background and the inverse text colour the foreground, both as ARGB ints.
        return appTheme?.let { theme ->
            val basicTokens = theme.basicTokens
            state.copy(
                backgroundColor = basicTokens.color.brand.primary.toArgb(),
                textColor = basicTokens.color.textAndIcon.inverse.toArgb(),
                headerToken = basicTokens.typography.headingMd,
            )
        } ?: state
    }

    companion object {
        private val TAG = "SplashViewModel"
        private const val ERROR_MESSAGE = "Error in splash flow"
    }
}
