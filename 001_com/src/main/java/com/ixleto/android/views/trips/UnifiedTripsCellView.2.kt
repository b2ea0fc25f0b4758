package com.ixleto.android.views.trips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.OverflowMenuActionHandler
import com.ixleto.android.newtrips.TripCard
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.utils.TripsUtil

// Lays out one trip card with its destination, schedule notices, passengers and details.
@Composable
fun TripCell(
    tripCard: TripCard,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    onReservationClicked: (Reservation) -> Unit,
    showDestination: Boolean,
    isCompact: Boolean,
    currentTheme: AppTheme,
    viewParamsCallback: (Float, Float, Float) -> Unit
) {
    // Report the interim layout dimensions to the caller
    viewParamsCallback(
        InterimHorizontalPadding(),
        InterimBottomPadding(),
        InterimCornerRadius()
    )

    // Collect trip state from Flow
    val tripState = tripCard.trip.collectAsState(initial = null)

    // Read once so it can serve as a remember key. The lambdas below read the reservation
    // directly, which is only consistent while the reservation object is unchanged.
    val isScheduleChange = tripCard.reservation.isScheduleChange

    // Compute formatted passenger names
    val formattedPassengerNames = remember(isScheduleChange, tripState.value, tripCard.reservation.passengers) {
        // While the trip Flow has not emitted yet, this falls back to the reservation passengers
        // even for a schedule change. Because tripState.value is a remember key, the first
        // emission recomputes the names from the trip.
        if (tripCard.reservation.isScheduleChange && tripState.value != null) {
            // Use trip passengers for schedule change scenarios
            val trip = tripState.value
            // A trip with null passengers gives an empty list rather than falling back to the
            // reservation passengers.
            formatPassengerNamesFromTrip(trip?.passengers?.toList().orEmpty())
        } else {
            // Use reservation passengers for regular scenarios
            formattedPassengerNames(tripCard.reservation.passengers)
        }
    }

    // Compute formatted schedule date string
    val formattedScheduleDate = remember(isScheduleChange, tripState.value, tripCard.scheduleDate) {
        // Unlike the passenger names, this has no null check on the trip, so the null initial
        // value goes to TripsUtil. The result is recomputed once the Flow emits, because
        // tripState.value is a key.
        if (tripCard.reservation.isScheduleChange) {
            // Use TripsUtil for schedule change scenarios
            TripsUtil.generateScheduleDateStringFromTrip(tripState.value)
        } else {
            // Use reservation schedule date for regular scenarios
            tripCard.scheduleDate
        }
    }

    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(LocalSize.current.dsSizeBorderRadiusMedium)
                ),
            verticalAlignment = Alignment.Top,
        ) {
            // A null disruptionDetails counts as no active disruption.
            val isActiveDisruption = tripCard.reservation.disruptionDetails?.isActiveDisruption == true

            Column(
                modifier = Modifier.padding(bottom = LocalPadding.current.dsPaddingGapSize200),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The destination image is shown only when no notice banner below will appear and
                // the card is not compact, so the image and the banners never show together.
                if (showDestination && !isCompact && !isScheduleChange &&
                    !isActiveDisruption && !(tripCard.reservation.isFlightRerouted)
                ) {
                    // The image URL varies only by destination airport code.
                    TripDestinationImage(
                        modifier = Modifier.wrapContentHeight(),
                        destinationImageUrl = "https://images.example/-/media/images/common-assets/destinations/800x800/${tripCard.destinationAirportCode}"
                    )
                }

                // Schedule Change Section
                if (tripCard.reservation.isScheduleChange) {
                    // The notices are independent checks, so several can stack, always in the
                    // order schedule change, disruption, reroute.
                    ScheduleChangeSection(
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerWarningInverse),
                        painter = painterResource(R.drawable.ic_bell),
                        iconDescription = stringResource(R.string.new_trips_schedule_change_icon),
                        text = stringResource(R.string.new_trips_schedule_change)
                    )
                }

                // Active Disruption Section
                if (tripCard.reservation.disruptionDetails?.isActiveDisruption == true) {
                    // This reuses the schedule change layout and differs only in error colour,
                    // icon and text.
                    ScheduleChangeSection(
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerErrorInverse),
                        painter = painterResource(R.drawable.ic_flight_changes),
                        iconDescription = stringResource(R.string.new_trips_itinerary_rebooked_icon),
                        text = stringResource(R.string.new_trips_itinerary_rebooked)
                    )
                }

                // Flight Re-routed Section
                if (tripCard.reservation.isFlightRerouted) {
                    // This uses the same colour and icon as an active disruption. Only the strings
                    // tell the two apart.
                    ScheduleChangeSection(
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerErrorInverse),
                        painter = painterResource(R.drawable.ic_flight_changes),
                        iconDescription = stringResource(R.string.new_trips_flight_re_routed_icon),
                        text = stringResource(R.string.new_trips_flight_re_routed)
                    )
                }

                // Flight Info Header
                FlightInfoHeader(tripCard, overflowMenuActionHandler, currentTheme, onReservationClicked)

                // Start and end insets use different padding tokens.
                Column(
                    modifier = Modifier.padding(
                        start = LocalPadding.current.dsPaddingGapSize200,
                        end = LocalPadding.current.dsPaddingHorizontalSize200
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    TripCardDestinationInfo(
                        tripCard.destinationCityState,
                        tripCard.destinationAirportCode,
                        tripCard,
                        currentTheme
                    )
                    // Schedule Date String
                    TripScheduleLabel(formattedScheduleDate, currentTheme)
                    // Passenger Information
                    PassengerInfo(formattedPassengerNames, currentTheme)
                    // Trip Details Button
                    TripDetailsButton(tripCard, currentTheme, onReservationClicked)
                }
            }
        }
    }
}
