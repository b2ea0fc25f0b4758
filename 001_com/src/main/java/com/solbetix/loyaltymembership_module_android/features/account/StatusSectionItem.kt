/*
 * Builds the status part of the account screen on the inverse surface. It shows account details, a
 * status-points container with its links, and progress circles toward the next milestone. Unlike
 * the actions section, it requires a non-null status, so callers must have membership data before
 * composing it. Missing points and tier code are replaced with defaults here, so the children
 * never receive those two as null.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.util.NumberFormatter
import com.solbetix.loyaltymembership_module_android.features.account.details.AccountDetails
import com.solbetix.loyaltymembership_module_android.features.account.progress.ProgressPointsCircles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService

import models.loyalty.membership.LoyaltyMembershipStatus
import models.loyalty.membership.TierCode

@Composable
internal fun StatusSection(
    loyaltyStatus: LoyaltyMembershipStatus,
    analyticsService: AnalyticsService,
    openAtmosRewardsBenefits: () -> Unit,
    openAtmosRewardsVisaCreditCard: () -> Unit,
    openPartnerAirlines: () -> Unit,
    navigateToRewardsTab: (Int?) -> Unit,
    showStatusBenefitsPage: (TierCode?) -> Unit,
    openAllStatusLevelsAndMilestones: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceInverse)
            .padding(Padding.size200),
        verticalArrangement = Arrangement.spacedBy(Padding.size300)
        ) {
        // AccountDetails gets the whole status object. Analytics goes to it and to the progress
        // circles, but not to the points container.
        AccountDetails(loyaltyStatus, service = analyticsService)
        StatusPointsContainerSection(
            points = NumberFormatter.formatWithCommas(loyaltyStatus.points ?: 0) ?: "0",
            onStatusBenefitsClick = openAtmosRewardsBenefits,
            onAtmosRewardsVisaCreditCardClick = openAtmosRewardsVisaCreditCard,
            onPartnerAirlinesClick = openPartnerAirlines,
            navigateToRewardsTab = navigateToRewardsTab,
        )
        // The circles take the raw numeric points. A missing tier code is treated as TIER_0, while
        // nextMilestone and nextTier pass through and may be null.
        ProgressPointsCircles(
            points = loyaltyStatus.points ?: 0,
            currentTierCode = loyaltyStatus.tierCode ?: TierCode.TIER_0,
            nextMilestone = loyaltyStatus.nextMilestone,
            nextTier = loyaltyStatus.nextTier,
            onTierClick = showStatusBenefitsPage,
            onStatusClick = openAllStatusLevelsAndMilestones,
            analyticsService = analyticsService,
        )
    }
}
