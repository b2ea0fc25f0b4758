/*
 * Merges the local TravelersState with ThemeService's current theme, copying six theme color
 * tokens into the state as platform Color objects. The merged result is exposed twice, as a
 * StateFlow and as LiveData, each built from its own combine of the same two sources.
 */
package com.ixleto.android.viewmodel.travelers

import android.graphics.Color

import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class TravelersViewModel(
    themeService: ThemeService,
) : ViewModel() {

    private val _state = MutableStateFlow(TravelersState())

    /**
     * Re-merges whenever either source emits; it starts from the unmerged default, so colors read
     * null until the first merge, and it keeps collecting five seconds after the last subscriber
     * leaves.
     */
    val stateFlow = combine(_state, themeService.currentTheme) { state, theme ->
        updateAppThemeState(state, theme)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        _state.value
    )

    val state = combine(_state, themeService.currentTheme) { state, theme ->
        updateAppThemeState(state, theme)
    }.asLiveData()

    private fun updateAppThemeState(state: TravelersState, appTheme: AppTheme?): TravelersState {
        // A null theme, token set or color group returns the state unchanged, leaving earlier
        // colors in place.
        val colorTokens = appTheme?.basicTokens?.color ?: return state
        // toArgb packs the Compose color into an ARGB int, which Color.valueOf turns into an
        // android.graphics.Color.
        val brandColor = Color.valueOf(colorTokens.brand.primary.toArgb())
        val statusSuccess = Color.valueOf(colorTokens.status.success.toArgb())
        val muted = Color.valueOf(colorTokens.surface.accent1Muted.toArgb())
        val textStandard = Color.valueOf(colorTokens.textAndIcon.standard.toArgb())
        val textMuted = Color.valueOf(colorTokens.textAndIcon.muted.toArgb())
        val textLink = Color.valueOf(colorTokens.textAndIcon.linkStandard.toArgb())
        return state.copy(
            brandingColor = brandColor,
            statusSuccess = statusSuccess,
            surfaceAccentMuted = muted,
            textAndIconColorStandard = textStandard,
            textAndIconColorMuted = textMuted,
            textAndIconLinkColor = textLink
        )
    }
}
