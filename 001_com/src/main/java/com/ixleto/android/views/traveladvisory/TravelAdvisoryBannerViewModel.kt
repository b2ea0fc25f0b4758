/*
 * Turns advisory content into banner state and hides the banner when the user dismisses it.
 * `dispatch` with Load collects the repository's advisory flow in `viewModelScope` and writes each
 * result into one shared state flow. Dismiss records the preference, then hides the banner. Each
 * Load dispatch launches its own collection, and all of them write to the same state.
 */
package com.ixleto.android.views.traveladvisory

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.preferences.TravelAdvisoryPreferencesRepository
import com.ixleto.android.repository.promotions.ContentsRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class TravelAdvisoryBannerViewModel(
    private val contentsRepository: ContentsRepository,
    private val preferences: TravelAdvisoryPreferencesRepository
) : ViewModel() {

    /**
     * All writes go through `update`, which applies each `copy` atomically to the latest value, so
     * the Load collectors and Dismiss do not overwrite each other's changes.
     */
    private val _state = MutableStateFlow(TravelAdvisoryBannerState())
    /**
     * Read-only view for the UI to observe.
     */
    val state: StateFlow<TravelAdvisoryBannerState> = _state.asStateFlow()

    fun dispatch(intent: TravelAdvisoryBannerViewIntent) {
        when (intent) {
            // The flow does nothing until `launchIn` collects it, and collection is cancelled when
            // the view model is cleared.
            TravelAdvisoryBannerViewIntent.LoadTravelAdvisories -> contentsRepository.getTravelAdvisories()
                .onEach { featuredContentState ->
                    Log.d(
                        "LoadTravelAdvisories",
                        "Loaded content service: $featuredContentState"
                    )
                    // Error and Loading both hide the banner; only Success can show it.
                    when (featuredContentState) {
                        is Result.Error -> {
                            Log.e(
                                "LoadTravelAdvisories_Error",
                                "${featuredContentState.error}"
                            )
                            // Only `displayBanner` changes, so the last advisory's content stays
                            // in state while hidden.
                            toggleBanner(false)
                        }
                        is Result.Loading -> {
                            toggleBanner(false)
                        }
                        is Result.Success -> {
                            // Checked on every Success emission, so after a dismissal later
                            // results leave the state as it is. `return@onEach` skips only this
                            // emission; the collection keeps running.
                            if (!preferences.canDisplayTravelAdvisoryBanner()) return@onEach
                            val featuredContent = featuredContentState.data
                            // Only the first advisory is used. Null data, a null list or an empty
                            // list change nothing. For example, Loading sets `displayBanner` to
                            // false, and a following Success with no advisories leaves it false.
                            featuredContent?.advisories?.firstOrNull()?.let { advisory ->
                                _state.update { current ->
                                    current.copy(
                                        // media content
                                        mediaUrl = advisory.primaryMediaUrl,
                                        // advisory title
                                        action = advisory.action?.title,
                                        // advisory action url
                                        actionUrl = advisory.action?.href,
                                        actionColorToken = advisory.action?.titleColor,
                                        // advisory description, empty if absent
                                        advisory = advisory.shortDescriptionText ?: "",
                                        // advisory description color token
                                        advisoryColorToken = advisory.descriptionColor,
                                        mode = "default",
                                        backgroundColorToken =
                                        advisory.backgroundColor,
                                        borderColorToken = advisory.borderColor,
                                        // show banner whenever an advisory is present
                                        displayBanner = true
                                    )
                                }
                            }
                        }
                    }
                }.launchIn(viewModelScope)
            TravelAdvisoryBannerViewIntent.DismissTravelAdvisories -> {
                // Written before hiding, so later Success emissions from a running collection are
                // stopped by the check in the Success branch.
                preferences.setCanDisplayTravelAdvisoryBanner(false)
                toggleBanner(false)
            }
        }
    }

    /**
     * Changes only visibility; every other field is kept by `copy`.
     */
    private fun toggleBanner(enable: Boolean) = _state.update { it.copy(displayBanner = enable) }
}
