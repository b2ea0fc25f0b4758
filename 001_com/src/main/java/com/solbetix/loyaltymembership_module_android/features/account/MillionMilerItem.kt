/*
 * Converts the nullable membership status into the million-miler progress section. It pulls out
 * the rank, tier and lifetime points, and passes the learn-more callback and the analytics and
 * feature-flag services through unchanged.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.runtime.Composable

import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService

import models.loyalty.membership.LoyaltyMembershipStatus

@Composable
internal fun MillionMilerItem(
    loyaltyStatus: LoyaltyMembershipStatus?,
    openMillionMilerBenefits: () -> Unit,
    analyticsService: AnalyticsService,
    featureFlagService: FeatureFlagService,
) {
    // When the status is null, rank, howTier and lifetime points are all passed as null.
    MillionMilerProgressSection(
        rank = loyaltyStatus?.millionMilerRank,
        howTier = loyaltyStatus?.howTier,
        lifetimePoints = loyaltyStatus?.lifetimePoints,
        onLearnMoreClick = openMillionMilerBenefits,
        analyticsService = analyticsService,
        featureFlagService = featureFlagService,
    )
}
