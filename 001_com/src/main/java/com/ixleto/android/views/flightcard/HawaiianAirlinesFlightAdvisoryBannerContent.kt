/*
 * Holds a confirmation code and a flight window state so the advisory banner can later be drawn by
 * invoking this object with no arguments.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.runtime.Composable

import com.ixleto.android.utils.states.StateFlightWindow

internal class HawaiianAirlinesFlightAdvisoryBannerContent(
    private val confirmationCode: String,
    private val stateFlightWindow: StateFlightWindow
) {
    @Composable
    operator fun invoke() {
        HawaiianAirlinesFlightAdvisoryBannerView(
            confirmationCode = confirmationCode,
            stateFlightWindow = stateFlightWindow
        )
    }
}
