package com.ixleto.android.views.flight

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.managers.analytics.AddBagsAnalytics
import com.ixleto.android.viewmodel.flight.FlightsIntent
import com.ixleto.android.viewmodel.flight.FlightsViewModel

fun setFlightCardRootContainer(
    composeView: ComposeView,
    viewModel: FlightsViewModel,
) {
    // Each call replaces whatever content the view already held.
    composeView.setContent {
        FlightCardRootContainerView(
            viewModel = viewModel
        )
    }
}

@Composable
fun FlightCardRootContainerView(
    viewModel: FlightsViewModel,
) {
    val state = viewModel.state.collectAsState()

    val flight = state.value.flight
    val reservation = state.value.reservation
    val bagEligible = state.value.isBagEligible

    //Execute CheckEligibility intent when first coming to the screen
    LaunchedEffect(Unit) {
        viewModel.dispatch(FlightsIntent.CheckEligibility)
    }

    //Check and emit metrics whenever the bag eligibility changes,
    //if any passenger is checked in for the flight.
    LaunchedEffect(bagEligible) {
        // A null bagEligible means eligibility is not known yet, so nothing is tracked until
        // CheckEligibility sets it. Keyed only on bagEligible, so a change to flight or
        // reservation alone does not rerun this.
        if (bagEligible != null
            && flight != null
            && reservation != null
            && CheckinUtility.areAnyPaxCheckedInForFlight(
                state.value.reservation,
                flight.flightId
            )
        ) {
            // Track whether the flight is bag eligible and has no bags yet
            AddBagsAnalytics.trackEventCheckedBags(
                bagEligible == true && reservation.bags.isEmpty()
            )
        }
    }
}
