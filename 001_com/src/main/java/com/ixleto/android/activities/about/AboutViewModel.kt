/*
 * Supplies screen state as a link list filtered by sign-in status, plus colors and typography
 * taken from the current theme. Events enter through onEvent, which runs filterLinks in
 * viewModelScope. That method writes links into _state, and state combines _state with
 * themeService.currentTheme, so each link or theme change re-applies the theme values. Failures
 * are not kept in state but emitted as messages on error.
 */
package com.ixleto.android.activities.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Support
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.v2.AlaskaUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class AboutViewModel(
    private val userRepository: UserRepository,
    private val themeService: ThemeService
) : ViewModel() {

    /**
     * Resolved once at construction; if the data manager returns no support data, the static
     * support info is used instead.
     */
    val support: Support? = DataManager.getInstance()
        .supportDataManager.getSupport(AlaskaApplication.getInstance())
        ?: AlaskaUtils.getStaticSupportInfo()


    private val _state = MutableStateFlow(value = AboutState())
    /**
     * Until the combined flow emits, subscribers see _state.value without theme values; the
     * upstream keeps running for 5 seconds after the last subscriber leaves, so brief gaps don't
     * restart it.
     */
    val state = combine(
        flow = _state,
        flow2 = themeService.currentTheme
    ) { state, appTheme ->
        updateAppThemeState(state = state, appTheme = appTheme)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = _state.value
    )

    /**
     * Has no replay or buffer, so an error emitted while nothing is collecting is not delivered
     * later.
     */
    private val _error: MutableSharedFlow<String?> = MutableSharedFlow()
    val error = _error.asSharedFlow()

    fun onEvent(event: AboutEvent) {
        when (event) {
            is AboutEvent.OnFilterLinks -> filterLinks(event.filterString)
        }
    }

    private fun filterLinks(filterString: String = "") {
        viewModelScope.launch {
            runCatching {
                val isSignedIn = userRepository.isSignedIn()
                val originalLinks = support?.links ?: AlaskaUtils.getStaticSupportInfo().links
                // Signed-in users keep every link, while signed-out users lose any link whose
                // displayText equals filterString; e.g. links A, B, C with filterString matching B
                // give A, C when signed out. An empty result throws, so runCatching routes the
                // message to _error and the previous links stay in state.
                originalLinks.filter { isSignedIn || it.displayText != filterString }
                    .takeIf { it.isNotEmpty() }
                    ?: throw NullPointerException("Support information is unavailable")
            }.onSuccess { links ->
                _state.update { it.copy(links = links) }
            }.onFailure { error ->
                _error.emit(error.localizedMessage)
            }
        }
    }

    private fun updateAppThemeState(
        state: AboutState,
        appTheme: AppTheme?
    ): AboutState {
        // With no theme yet, the default colors and null tokens from AboutState are kept.
        if (appTheme == null) {
            return state
        }

        val colors = appTheme.basicTokens.color
        val uiTokens = appTheme.uiTokens.buttons
        return state.copy(
            backgroundColor = colors.surface.standard,
            dividerColor = colors.border.divider,
            versionTextColor = colors.textAndIcon.muted,
            titleTextColor = colors.textAndIcon.standard,
            itemTextColor = colors.textAndIcon.standard,
            versionToken = appTheme.basicTokens.typography.bodyDefault,
            titleToken = appTheme.basicTokens.typography.headingXs,
            itemToken = appTheme.basicTokens.typography.bodyDefault,
            navigationIconColor = uiTokens.quaternary.text,
            itemIconColor = colors.textAndIcon.muted
        )
    }
}
