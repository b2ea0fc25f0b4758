package com.ixleto.android.views.trips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.newtrips.OverflowMenuActionHandler
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.dimensions.localPadding

/**
 * Draws one flight segment as a white card with 16dp rounded corners. It shows the tracking
 * header, then the destination, departure date and details button.
 */
@Composable
fun FlightCard(
    flightSegment: FlightSegment,
    operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    onFlightClicked: (FlightSegment) -> Unit,
    currentTheme: AppTheme,
    viewParamsCallback: (horizontalPadding: Float, bottomPadding: Float, cornerRadius: Float) -> Unit,
) {
    // Runs during composition, so the padding and corner values are reported again on every
    // recomposition of this card.
    viewParamsCallback(
        InterimHorizontalPadding(),
        InterimBottomPadding(),
        InterimCornerRadius(),
    )
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(shape = RoundedCornerShape(16.dp), color = Color.White),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Only start and bottom padding are set here, so the header has no end inset. The
            // inner column adds the end padding for the content below it.
            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = localPadding.current.dsPaddingGapSize200,
                        bottom = localPadding.current.dsPaddingGapSize200
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TrackingFlightHeader(
                    segment = flightSegment,
                    properties = operatorAirlineTailCollectionProperties,
                    handler = overflowMenuActionHandler,
                    theme = currentTheme,
                )
                Column(
                    modifier = Modifier
                        .padding(end = localPadding.current.dsPaddingHorizontalSize200),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TripCardDestinationInfo(
                        flightSegment.arrivalInfo.airport.location,
                        flightSegment.arrivalInfo.airport.code,
                        flightSegment,
                        currentTheme,
                    )

                    // Drop the part after the last comma, then remove the remaining commas
                    val scheduledLocalDateTime = flightSegment.departureInfo.scheduledLocalDateTime!!
                    // Requires at least one comma in the scheduled time. With none, lastIndexOf
                    // returns -1 and substring throws. For example, "Mon, Jan 5, 10:30 AM" becomes
                    // "Mon Jan 5".
                    val scheduleDate = scheduledLocalDateTime
                        .substring(0, scheduledLocalDateTime.lastIndexOf(','))
                        .replace(",", "")
                    TripScheduleLabel(
                        scheduleDate = scheduleDate,
                        currentTheme
                    )

                    // Tapping the button passes this segment to onFlightClicked.
                    FlightDetailsButton(flightSegment, currentTheme, onFlightClicked)
                }
            }
        }
    }
}
