/*
 * Shows a flight card's flight-number row and unlocks its same-day-change state from the view
 * model's eligibility result. The eligibility check runs once on first composition and again each
 * time a flight refresh finishes. A remembered copy of the previous refreshing flag is used to
 * spot that finish. Taps on the row go to the redirect callback.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ixleto.android.newtrips.OperatorAirlineTailProperties
import com.ixleto.android.viewmodel.flight.FlightsViewModel

internal class FlightCardFlightNumberItemContent(
    private val viewModel: FlightsViewModel,
    private val onCheckSDCEligibility: () -> Unit,
    private val operatorAirlineTailProperties: OperatorAirlineTailProperties?,
    private val flightNumber: String,
    private val onRedirect: () -> Unit
) {
    @Composable
    internal fun Content() {
        val sameDayEligibilityState by viewModel.sameDayEligibilityState.collectAsState()
        val flightState by viewModel.flightsViewState.collectAsState()
        // Seeded with the current flag, so a first composition that happens during a refresh
        // counts as refreshing.
        var prevIsRefreshing by remember { mutableStateOf(flightState.isRefreshing) }

        LaunchedEffect(Unit) {
            onCheckSDCEligibility()
        }

        LaunchedEffect(flightState.isRefreshing) {
            // Only a true-to-false change counts as a finished refresh, so starting a refresh does
            // not re-check.
            if (prevIsRefreshing && !flightState.isRefreshing) {
                onCheckSDCEligibility()
            }
            prevIsRefreshing = flightState.isRefreshing
        }

        // A null or false eligibility result both leave same-day change locked.
        FlightCardFlightNumberView(
            operatorAirlineTailProperties = operatorAirlineTailProperties,
            flightNumber = flightNumber,
            isSameDayChangeUnlocked = sameDayEligibilityState.isEligible == true
        ) {
            onRedirect()
        }
    }
}
