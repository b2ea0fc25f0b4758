/*
 * Builds the account screen's scaffold body from membership-status flags and navigation callbacks
 * given to the constructor. Each call to invoke reads the loading flag, the error flag and the
 * nullable status, then draws either a centered spinner or a lazy list. The list passes the
 * status, services, resource provider and callbacks unchanged to StatusSection, MillionMilerItem
 * and AccountActionsSection, which decide what to show and which callback a tap runs.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider

import models.loyalty.membership.LoyaltyMembershipStatus
import models.loyalty.membership.TierCode

/**
 * All inputs are private vals fixed at construction, so showing a changed status or loading flag
 * takes a new instance.
 */
internal class AccountScreenContentLambda
(
    private val isMembershipStatusLoading: Boolean,
    private val isMembershipStatusError: Boolean,
    private val loyaltyStatus: LoyaltyMembershipStatus?,
    private val analyticsService: AnalyticsService,
    private val openAtmosRewardsBenefits: () -> Unit,
    private val openAtmosRewardsVisaCreditCard: () -> Unit,
    private val openPartnerAirlines: () -> Unit,
    private val navigateToRewardsTab: (Int?) -> Unit,
    private val showStatusBenefitsPage: (TierCode?) -> Unit,
    private val openAllStatusLevelsAndMilestones: () -> Unit,
    private val openMillionMilerBenefits: () -> Unit,
    private val featureFlagService: FeatureFlagService,
    private val openMileagePlanActivity: () -> Unit,
    private val openContactUs: () -> Unit,
    private val openProfileSettings: () -> Unit,
    private val openBuySharePoints: () -> Unit,
    private val showAboutPage: () -> Unit,
    private val resourceProvider: ResourceProvider,
    private val onSignOut: () -> Unit,
)
{
    // Scaffold content: a spinner while the membership status loads, the account list otherwise.
    @Composable
    operator fun invoke(innerPadding: PaddingValues) { 
        // Loading wins over the error flag and the status: while it is true, only the spinner is
        // drawn, even if loyaltyStatus is non-null.
        if (isMembershipStatusLoading) {
                    // Start and end insets are resolved with LayoutDirection.Ltr rather than the
                    // current direction, and the bottom inset is replaced by 0.dp, so the content
                    // reaches the bottom edge.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = surfaceNeutralSubtle)
                            .padding(
                                start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
                                top = innerPadding.calculateTopPadding(),
                                end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
                                bottom = 0.dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            color = textIconDefault
                        )
                    }
                } else {
                    // Same padding as the spinner box, so both share one content area; the test
                    // tag exists only after loading finishes.
                    LazyColumn(
                        modifier = Modifier
                            .testTag("Account_Screen")
                            .fillMaxSize()
                            .background(color = surfaceNeutralSubtle)
                            .padding(
                                start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
                                top = innerPadding.calculateTopPadding(),
                                end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
                                bottom = 0.dp
                            ),
                    ) {
                        // The status item needs a successfully loaded membership status.
                        if (!isMembershipStatusError && loyaltyStatus != null) {
                            // Example: if the status loaded but isMembershipStatusError is true,
                            // this item is skipped and the list starts with the Million Miler
                            // item.
                            item {
                                StatusSection(loyaltyStatus, analyticsService, openAtmosRewardsBenefits, openAtmosRewardsVisaCreditCard, openPartnerAirlines, navigateToRewardsTab, showStatusBenefitsPage, openAllStatusLevelsAndMilestones)
                            }
                        }

                        item {
                            // Added on every non-loading pass and given loyaltyStatus even when it
                            // is null or failed to load.
                            MillionMilerItem(loyaltyStatus, openMillionMilerBenefits, analyticsService, featureFlagService)
                        }

                        item {
                            // This branch runs only when isMembershipStatusLoading is false, so
                            // AccountActionsSection always receives false here.
                            AccountActionsSection(loyaltyStatus, navigateToRewardsTab, openMileagePlanActivity, openAtmosRewardsVisaCreditCard, analyticsService, isMembershipStatusLoading, openContactUs, openProfileSettings, openBuySharePoints, showStatusBenefitsPage, showAboutPage, resourceProvider, onSignOut)
                        }
                    }
                }
    }
}
