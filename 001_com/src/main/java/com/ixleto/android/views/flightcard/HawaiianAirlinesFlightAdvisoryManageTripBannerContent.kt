/*
 * Keeps a confirmation code and, when invoked during composition, draws the manage-trip advisory
 * banner with it.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.runtime.Composable

internal class HawaiianAirlinesFlightAdvisoryManageTripBannerContent(
    private val confirmationCode: String
) {
    @Composable
    operator fun invoke() {
        HawaiianAirlinesFlightAdvisoryManageTripBannerView(
            confirmationCode = confirmationCode
        )
    }
}
