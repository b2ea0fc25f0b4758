/*
 * Builds the next-flight card body inside a ConstraintLayout: a chevron image pinned to the end
 * and a column filling the space before it. The column shows the next stopover destination, the
 * carrier and flight number (plus the arrival airport on connecting reservations) and the
 * departure date, each only when its data is present. Content is an extension on
 * ConstraintLayoutScope because it creates and links references in that scope.
 */
package com.ixleto.android.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.R
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.viewmodel.flight.NextFlightViewModel

/**
 * Constraint layout content of the next flight module: a chevron at the end
 * and a column with destination, airline and flight info before it.
 */
internal class ConstraintLayoutContent(
    private val flight: Flight,
    private val reservation: Reservation,
    private val model: NextFlightViewModel,
    private val currentSegmentIndex: State<Int>
) {
    @Suppress("MagicNumber", "LongMethod")
    @Composable
    fun ConstraintLayoutScope.Content() {
        // The column is linked to chevratorLayout's start, so the chevron reference must exist
        // before the column is constrained.
        val (columnLayout, chevratorLayout) = createRefs()

        val imagePainter = painterResource(id = R.drawable.chevron_right)
        // FillBounds stretches the drawable to CHEVRON_SIZE without keeping its aspect ratio.
        Image(painter = imagePainter,
            contentDescription = "Go to Flight Details",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .size(Dimensions.NFM.CHEVRON_SIZE)
                .constrainAs(chevratorLayout, ChevronEndConstraint))

        // Column holding all the items, placed before the chevron
        Column(
            modifier = Modifier.constrainAs(columnLayout, ChevronLinkedConstraint(chevratorLayout))
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = Dimensions.Padding.S,
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Row with the next stopover destination
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // The destination row stays empty when there is no next stopover; the location is
                // trimmed before display.
                reservation.nextStopoverDestination?.let {
                    DestinationInfo(it.location.trim(), it.code)
                }
            }
            // With no display carrier no airline line is shown, even on connections; reading
            // currentSegmentIndex.value inside this composable makes it recompose when the index
            // changes.
            flight.displayCarrier?.let { carrier ->
                // Connections also show the arrival airport
                if (model.isReservationWithConnection(reservation, currentSegmentIndex.value)) {
                    // Arrival location and code are taken from this flight's arrivalInfo.
                    AirlineInfo(
                        carrier.airline.code,
                        carrier.flightNumber,
                        flight.arrivalInfo.airport.location,
                        flight.arrivalInfo.airport.code)
                } else {
                    // Passes null for both arrival fields so only the carrier code and flight
                    // number are given.
                    AirlineInfo(carrier.airline.code, carrier.flightNumber, null, null)
                }
            }

            // The date line needs both departure info and its timezone region name; if either is
            // null nothing is shown.
            flight.departureInfo?.let { departureInfo ->
                departureInfo.timezoneRegionName?.let { timezoneRegionName ->
                    FlightInfoView(
                        model,
                        timezoneRegionName,
                        AlaskaDateUtil.formatBestLocalDate(departureInfo, "EEE MMM dd, yyyy")
                    )
                }
            }
        }
    }
}
