/*
 * Bridges view-based flight cards to Compose. Each set function builds a content object inside a
 * ComposeView and calls its Content(). The reservation variant passes on the view model and both
 * callbacks, while the tracking variant passes only the number. FlightCardFlightNumberView is the
 * stateless row: an optional tail, the number, and a same-day change link that appears only while
 * its flag is true.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.newtrips.OperatorAirlineTailProperties
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.viewmodel.flight.FlightsViewModel
import com.ixleto.android.views.OperatorAirlineTailComposeView

/**
 * Flight number section of a reservation card. [onCheckSDCEligibility] runs when the section is
 * first shown and after each refresh; [onRedirect] opens the same-day change once it is unlocked.
 */
fun setFlightCardFlightNumberItem(
    composeView: ComposeView,
    operatorAirlineTailProperties: OperatorAirlineTailProperties?,
    flightNumber: String,
    viewModel: FlightsViewModel,
    onCheckSDCEligibility: () -> Unit,
    onRedirect: () -> Unit
) {
    // setContent replaces earlier content; the view model and callbacks are only handed to the
    // content object and are not read in this file.
    composeView.setContent {
        FlightCardFlightNumberItemContent(
            viewModel = viewModel,
            onCheckSDCEligibility = onCheckSDCEligibility,
            operatorAirlineTailProperties = operatorAirlineTailProperties,
            flightNumber = flightNumber,
            onRedirect = onRedirect
        ).Content()
    }
}

/**
 * Flight number section of a tracked flight's card.
 */
fun setTrackingFlightFlightNumberItem(composeView: ComposeView, flightNumber: String) {
    // No view model or callbacks here, so a tracked flight's number row has nothing to check or
    // redirect to.
    composeView.setContent {
        FlightCardTrackingFlightNumberContent(flightNumber).Content()
    }
}

/**
 * Operator tail, flight number and, when the flight can be changed the same day, the same-day
 * change link at the end of the row.
 */
@Composable
fun FlightCardFlightNumberView(
    operatorAirlineTailProperties: OperatorAirlineTailProperties? = null,
    flightNumber: String,
    isSameDayChangeUnlocked: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = localPadding.current.dsPaddingHorizontalSize200,
                vertical = localPadding.current.dsPaddingVerticalSize100
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Null tail properties drop both the tail and its end padding, so the number starts at the
        // row's start padding.
        operatorAirlineTailProperties?.let {
            OperatorAirlineTailComposeView(
                modifier = Modifier.padding(end = localPadding.current.dsPaddingHorizontalSize100),
                operatorAirlineTailProperties = it
            )
        }
        Text(
            text = flightNumber,
            style = alaskaLocalTypography.current.textPrimaryBodyDefaultEmphasis
        )
        // The weighted spacer fills the remaining width, so the same-day link sits at the end;
        // without the link it is only empty space.
        Spacer(modifier = Modifier.weight(1f))
        if (isSameDayChangeUnlocked) {
            // Only this text is clickable, not the whole row, and it is not composed at all while
            // isSameDayChangeUnlocked is false.
            Text(
                text = stringResource(R.string.same_day_change),
                style = alaskaLocalTypography.current.textPrimaryBodyDefaultEmphasis,
                modifier = Modifier.clickable { onClick() }
            )
        }
    }
}
