package com.ixleto.android.managers.feature

import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService

/**
 * Answers the loyalty module's feature flags from the app's toggles.
 */
class MembershipFeatureFlagService(
    private val featureManager: FeatureManager,
) : FeatureFlagService {
    override fun isLifetimeMilesEnabled(): Boolean = featureManager.isLifetimeMilesEnabled()
}
