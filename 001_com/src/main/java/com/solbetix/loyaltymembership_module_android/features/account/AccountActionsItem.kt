/*
 * Lays out the account screen's action area as a single column. It stacks an available-points
 * card, a profile-settings list and a sign-out button, in that order, with even spacing between
 * them. The composable holds no state. It reads the nullable membership status and gives each
 * child the callbacks it needs, so every click goes back to the caller. All three children share
 * the same analytics service.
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
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.util.NumberFormatter
import com.solbetix.loyaltymembership_module_android.features.account.points.AvailablePoints
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import com.solbetix.loyaltymembership_module_android.views.account.SignOutButton

import models.loyalty.membership.LoyaltyMembershipStatus
import models.loyalty.membership.TierCode

/**
 * The status may be null, so the section can render before membership data arrives. In that case
 * the children receive null points and a null tier code.
 */
@Composable
internal fun AccountActionsSection(
    loyaltyStatus: LoyaltyMembershipStatus?,
    navigateToRewardsTab: (Int?) -> Unit,
    openMileagePlanActivity: () -> Unit,
    openAtmosRewardsVisaCreditCard: () -> Unit,
    analyticsService: AnalyticsService,
    isMembershipStatusLoading: Boolean,
    openContactUs: () -> Unit,
    openProfileSettings: () -> Unit,
    openBuySharePoints: () -> Unit,
    showStatusBenefitsPage: (TierCode?) -> Unit,
    showAboutPage: () -> Unit,
    resourceProvider: ResourceProvider,
    onSignOut: () -> Unit,
) {
    // Fills the available space on the subtle neutral surface, with size200 inner padding and
    // size300 vertical spacing between children.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceNeutralSubtle)
            .padding(Padding.size200),
        verticalArrangement = Arrangement.spacedBy(Padding.size300),
        ) {
        // Points are formatted here, so the card receives display text. A null status sends a null
        // value into the formatter.
        AvailablePoints(
            availablePoints = NumberFormatter.formatWithCommas(loyaltyStatus?.availablePoints),
            navigateToRewardsTab = navigateToRewardsTab,
            onPointsActivityClick = openMileagePlanActivity,
            onAtmosRewardsVisaCreditCardClick = openAtmosRewardsVisaCreditCard,
            analyticsService = analyticsService,
        )
        // The rows are disabled while the membership status is still loading. The tier code is
        // passed alongside the status-benefits callback, which takes a TierCode?.
        ProfileSettingsSection(
            code = loyaltyStatus?.tierCode,
            disabled = isMembershipStatusLoading,
            onContactUsClick = openContactUs,
            onProfileSettingsClick = openProfileSettings,
            onBuySharePointsClick = openBuySharePoints,
            onStatusBenefitsClick = showStatusBenefitsPage,
            onAboutClick = showAboutPage,
            service = analyticsService,
        )
        // The sign-out button receives no loading flag.
        SignOutButton(
            resourceProvider= resourceProvider,
            onSignOut = onSignOut,
            analytics = analyticsService,
        )
    }
}
