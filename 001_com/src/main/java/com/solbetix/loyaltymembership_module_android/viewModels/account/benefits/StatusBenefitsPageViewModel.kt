/*
 * Holds the status benefits screen state in a StateFlow and opens the related web links.
 * loadBenefits runs in viewModelScope: it first marks the state as loading for the given tier,
 * then asks BenefitsDataManager for that tier's benefits and writes either the list or the error
 * message. The link methods do not touch that state. The general benefits page is opened through
 * an ACTION_VIEW intent or through InAppBrowser, and partner pages are picked by tag.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.account.benefits

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solbetix.loyaltymembership_module_android.common.util.InAppBrowser
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.benefits.BenefitsDataManager
import com.solbetix.loyaltymembership_module_android.model.benefits.BenefitsUIState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import models.loyalty.membership.TierCode

class StatusBenefitsPageViewModel(
    private val logger: Logger,
    private val benefitsDataManager: BenefitsDataManager = BenefitsDataManager()
): ViewModel() {
    /**
     * Only this class writes the backing flow; uiState gives observers a read-only view of the
     * same value.
     */
    private val _uiState = MutableStateFlow(BenefitsUIState())
    val uiState: StateFlow<BenefitsUIState> = _uiState.asStateFlow()

    /**
     * Opens mileage plan membership benefits link in external browser
     */
    fun openInAppMembershipBenefits(context: Context) {
        try {
            // ACTION_VIEW hands the URI to any activity that can show it, so startActivity can
            // throw when none exists; the catch below logs that instead of crashing.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.airline.example/content/mileage-plan/membership-benefits")
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            logger.logError(e, "Failed to open external membership benefits browser")
        }
    }

    fun loadBenefits(tierCode: TierCode) {
        viewModelScope.launch {
            // The tier is recorded before the fetch, so observers see which tier was asked for
            // even if the fetch fails. Each copy reads the current value, so fields it does not
            // name are kept.
            _uiState.value = _uiState.value.copy(isLoading = true, tierCode = tierCode)

            try {
                val benefits = benefitsDataManager.getBenefitsForTier(tierCode)
                _uiState.value = _uiState.value.copy(
                    benefits = benefits,
                    isLoading = false,
                    errorMessage = null
                )
            } catch (e: Exception) {
                // Benefits from an earlier successful load are left in place because this copy
                // does not touch them; errorMessage is null when the exception has no message.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message
                )
            }
        }
    }

    /**
     * Opens partner benefit links
     */
    fun openLink(context: Context, tag: String) {
        // Tags must match exactly, including case, and any other tag does nothing. This call has
        // no try block, so an exception from InAppBrowser reaches the caller.
        if (tag == "AVIS PREFERRED PLUS") {
            InAppBrowser.openLink(context,"https://www.airline.example/account/avis-status-match")
        }
        else if (tag == "CLEAR PLUS") {
            InAppBrowser.openLink(context, "https://www.clearme.com/partner-detail-pages/example-airline?utm_source=example")
        }
    }

    /**
     * Handles compare benefits external link click
     */
    fun openCompareBenefitsLink(context: Context) {
        try {
            InAppBrowser.openLink(context, "https://www.airline.example/content/mileage-plan/membership-benefits")
        } catch (e: Exception) {
            logger.logError(e, "Error opening compare benefits link")
        }
    }
}
