/*
 * Shows a tracked flight's number row without operator or airline tail properties, with same-day
 * change always locked and taps ignored.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.runtime.Composable

internal class FlightCardTrackingFlightNumberContent(
    private val flightNumber: String
) {

    @Composable
    internal fun Content() {
        FlightCardFlightNumberView(
            flightNumber = flightNumber,
            isSameDayChangeUnlocked = false
        ) {}
    }
}
