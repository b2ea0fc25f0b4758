package com.solbetix.loyaltymembership_module_android.features.account.points

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda showing the status points FAQs with no-op callbacks.
 */
object ComposableSingletonsStatusPointsInformationKt {

    /**
     * The three empty lambdas turn every callback into a no-op.
     */
    internal val statusPointsFaqs: @Composable () -> Unit =
        @Composable { StatusPointsFaqsContent( {}, {}, {} ) }
}
