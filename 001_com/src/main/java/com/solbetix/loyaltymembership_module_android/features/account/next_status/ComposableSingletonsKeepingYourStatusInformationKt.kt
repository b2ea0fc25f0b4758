/*
 * Creates four composable lambdas that each render KeepingYourStatusContent for a fixed tier code,
 * TIER_1 through TIER_4, so callers can pass a ready-made content block for a given tier.
 */
package com.solbetix.loyaltymembership_module_android.features.account.next_status

import androidx.compose.runtime.Composable
import models.loyalty.membership.TierCode

/**
 * Shared composable lambdas showing the keeping-your-status content for each tier.
 */
object ComposableSingletonsKeepingYourStatusInformationKt {
    /**
     * Each val is created once, when the object is first accessed, so every caller gets the same
     * lambda instance.
     */
    internal val keepingYourStatusTier1: @Composable () -> Unit =
        @Composable { KeepingYourStatusContent(TierCode.TIER_1) }

    internal val keepingYourStatusTier2: @Composable () -> Unit =
        @Composable { KeepingYourStatusContent(TierCode.TIER_2) }

    internal val keepingYourStatusTier3: @Composable () -> Unit =
        @Composable { KeepingYourStatusContent(TierCode.TIER_3) }

    internal val keepingYourStatusTier4: @Composable () -> Unit =
        @Composable { KeepingYourStatusContent(TierCode.TIER_4) }
}
