/*
 * Holds a single shared composable lambda that shows ContentCardListScreen with its default
 * arguments.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.runtime.Composable

internal object ComposableSingletonsContentCardListScreenKt {
    internal val lambda1335365667: @Composable () -> Unit = {

        ContentCardListScreen()
    }
}
