package com.solbetix.loyaltymembership_module_android.features.account.points

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda showing the available points FAQs with default arguments.
 */
object ComposableSingletonsAvailablePointsInformationKt {

    /**
     * The call passes no arguments, so it relies on AvailablePointsFaqsContent's defaults.
     */
    internal val availablePointsFaqs: @Composable () -> Unit =
        @Composable { AvailablePointsFaqsContent() }
}
