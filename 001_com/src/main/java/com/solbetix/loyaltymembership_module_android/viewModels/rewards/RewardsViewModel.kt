/*
 * Supplies the rewards screen with redeem and earn tab content through a state flow, and starts a
 * load when the view model is created. A load sets the loading flag, waits one second, then
 * publishes the shared item lists and tracks success. Any other exception is logged and tracked,
 * and it clears both lists. The selected tab is a plain property outside the flow.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.rewards

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solbetix.loyaltymembership_module_android.common.earnTabItems
import com.solbetix.loyaltymembership_module_android.common.redeemTabItems
import com.solbetix.loyaltymembership_module_android.common.util.InAppBrowser
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTab
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsUIState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RewardsViewModel(
    private val logger: Logger,
    private val analyticsService: AnalyticsService
) : ViewModel() {

    private val _rewardsUiState = MutableStateFlow(RewardsUIState())
    val rewardsUiState: StateFlow<RewardsUIState> = _rewardsUiState

    /**
     * Not held in the state flow, so changing it emits nothing; it starts on the redeem tab.
     */
    var rewardsSelectedTab: RewardsTab = RewardsTab.REDEEM

    init {
        fetchRewardsTabContentStatus()
    }

    fun openExternalLink(context: Context, actionUrl: String) {
        InAppBrowser.openLink(context, actionUrl)
    }

    /**
     * Public so it can be called again; each call launches its own coroutine, and earlier ones are
     * not cancelled.
     */
    fun fetchRewardsTabContentStatus() {
        viewModelScope.launch {

            try {
                _rewardsUiState.value =
                    _rewardsUiState.value.copy(isLoading = true)
                delay(1000)

                analyticsService.trackEvent(AnalyticsEvent.GET_REWARDS_TAB_CONTENT_SUCCESSFUL)

                _rewardsUiState.value = _rewardsUiState.value.copy(
                    isLoading = false,
                    error = null, 
                    redeemTabContent = redeemTabItems,
                    earnTabContent = earnTabItems
                )

            } catch (e: CancellationException) {
                // Rethrown so that cancellation, such as when the scope ends during the delay, is
                // not recorded as a load failure.
                throw e
            } catch (e: Exception) {
                logger.logError(e, "Failed to fetch rewards tab content")
                analyticsService.trackEvent(AnalyticsEvent.GET_REWARDS_TAB_CONTENT_FAILED, e)

                _rewardsUiState.value = _rewardsUiState.value.copy(
                    isLoading = false,
                    error = e,
                    redeemTabContent = null,
                    earnTabContent = null
                )
            }
        }
    }

}
