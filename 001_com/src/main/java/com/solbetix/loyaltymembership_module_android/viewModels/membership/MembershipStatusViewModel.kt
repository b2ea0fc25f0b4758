/*
 * Loads the member's loyalty status when the view model is created and exposes it as a state flow.
 * The init block starts a coroutine that gets an access token from the auth service, asks the
 * loyalty service for the status, and writes loading, result or error into the flow, tracking
 * success or failure with analytics. Read-only getters derive a greeting, a formatted points
 * string, a points flag and a tier from the current status, and fall back to defaults when there
 * is none.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.membership.MembershipStatusUIState

import interfaces.LoyaltyMembershipStatusService

import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import models.loyalty.membership.LoyaltyMembershipStatus
import models.loyalty.membership.TierCode

class MembershipStatusViewModel(
    private val loyaltyService: LoyaltyMembershipStatusService,
    private val unifiedAuthService: UnifiedAuthService,
    private val logger: Logger,
    private val analyticsService: AnalyticsService
) : ViewModel() {

    /**
     * Each update replaces the value with a copy so collectors see a new object, and the getters
     * below read this value on every access.
     */
    private val _membershipStatusUiState = MutableStateFlow(MembershipStatusUIState())
    val membershipStatusUiState: StateFlow<MembershipStatusUIState> = _membershipStatusUiState

    /**
     * Uses the US locale with grouping and no fraction digits, so 12345 is shown as "12,345" on
     * any device.
     */
    private val numberFormatter: NumberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
        isGroupingUsed = true
        maximumFractionDigits = 0
    }

    init {
        // Called only from init, so the status is requested once per view model instance.
        fetchMembershipStatus()
    }

    // ✅ Derived UI-friendly values
    val greetingText: String
        get() = buildGreeting(_membershipStatusUiState.value.loyaltyMembershipStatus)

    /**
     * A missing status or null points count as 0, so this returns false instead of failing.
     */
    val hasPoints: Boolean
        get() = (_membershipStatusUiState.value.loyaltyMembershipStatus?.availablePoints ?: 0) > 0

    val pointsDisplay: String
        get() = numberFormatter.format(
            _membershipStatusUiState.value.loyaltyMembershipStatus?.availablePoints ?: 0
        )

    val tierCode: TierCode
        get() = _membershipStatusUiState.value.loyaltyMembershipStatus?.tierCode ?: TierCode.TIER_0

    private fun fetchMembershipStatus() {
        viewModelScope.launch {

            //Get User Token
            val userToken = getUserToken()

            try {
                _membershipStatusUiState.value = _membershipStatusUiState.value.copy(isLoading = true)

                //call the service to fetch membership status
                val status = loyaltyService.getLoyaltyMembershipStatus(userToken)

                // Only a status whose isValid is exactly true is kept; a null status or a false or
                // null flag leads to the error branch.
                val validStatus = status?.takeIf { it.isValid == true }

                analyticsService.trackEvent(AnalyticsEvent.GET_MEMBERSHIP_STATUS_SUCCESSFUL)

                if (validStatus != null) {
                    _membershipStatusUiState.value = _membershipStatusUiState.value.copy(isLoading = false, loyaltyMembershipStatus = validStatus)
                } else {
                    // Clears any earlier status, so the getters return their defaults.
                    _membershipStatusUiState.value = _membershipStatusUiState.value.copy(isLoading = false, error = Exception("Invalid membership status"), loyaltyMembershipStatus = null)
                }
            } catch (e: Exception) {
                logger.logError(e, "Failed to fetch membership status")
                analyticsService.trackEvent(AnalyticsEvent.GET_MEMBERSHIP_STATUS_FAILED, e)
                _membershipStatusUiState.value = _membershipStatusUiState.value.copy(isLoading = false, error = e, loyaltyMembershipStatus = null)
            }
        }
    }

    private suspend fun getUserToken(): String {
        // Get the Authorization Token to pass into service functions
        val authToken = unifiedAuthService.getAccessTokenAndRenewIfNeeded()

        // When the auth service returns null, the failure is logged and an empty string is
        // returned, so the fetch still goes ahead.
        val token: String = if (authToken != null) {
            authToken
        } else {
            logger.logError("Failed to get UserToken")
            ""
        }

        return token
    }

    private fun buildGreeting(status: LoyaltyMembershipStatus?): String {
        // Blank or missing names are dropped, so "Ana" gives "Welcome, Ana" and null or "  " gives
        // "Welcome, Guest".
        val firstName: String? = status?.firstName?.takeIf { it.isNotBlank() }
        val parts = listOfNotNull(firstName)

        return "Welcome, ${parts.joinToString(" ").ifEmpty { "Guest" }}"
    }
}
