/*
 * Renders the seat section of express check-in: a route header for one flight, that flight's
 * passengers with their seats, an optional change-seat button, and a flight switcher shown only
 * when more than one flight is passed in. SeatModuleView keeps the remembered index of the flight
 * on screen plus the switcher's position label. getFlightToDisplay turns that index into a flight,
 * and the route, passenger and button views all read that one flight. Caret clicks change the
 * index first, then rebuild and track the label, then report the new index through
 * onFlightChanged. Preview functions at the end build sample reservations.
 */
package com.ixleto.android.views.expresscheckin

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.title1
import com.ixleto.android.utils.compose.views.BrokenLineView
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull

/**
 * Represents the upper half of the Express Check-in experience
 * 1) A Flight switcher Card +/- the displayed flight text.
 * Only available if there's more than one Flight.
 * 2) Flight title that represents `departure - > arrival`
 * Airport codes
 * 3) Passengers (Names + Seat info).
 * 4) Secondary button letting the passenger see their seat options
 */
@Composable
fun SeatModuleView(
    onSeatChangeClick: (ReservationForCheckIn.Flight) -> Unit = {},
    onFlightChanged: (Int) -> Unit = {},
    currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
    isNonRev: Boolean = false,
    hasUpsell: Boolean = false,
    seatType: String? = null,
) {
    /**
     * Represents the Flight that we are currently viewing.
     * 1) Starts with the first flight of the current reservation.
     * 2) Decrements when the left caret is clicked until we are on index 0
     * 3) Increments when the right caret is clicked until we are on the last element per the list size
     */
    val currentIndexState = remember { mutableIntStateOf(Constants.ARRAY_FIRST_INDEX) }
    // Holds the position label shown in the switcher. It stays empty unless there are at least two
    // flights, because only that branch writes it.
    val flightDisplayedState = remember { mutableStateOf("") }
    // Falls back to the first flight if the index is out of range. The list must hold at least one
    // flight, because the fallback indexes element 0.
    val flightToDisplay = getFlightToDisplay(currentIndexState.intValue, currentFlightsToCheckIn)
    // True when StateEngine's isFlightAsQxOo check returns false for this flight's operating
    // airline code. The flag hides the change-seat button and adds the operated-by line under the
    // switcher.
    val isOperatedByOtherAirline =
        !StateEngine.getInstance().isFlightAsQxOo(flightToDisplay.operatingAirlineCode)
    val context = LocalContext.current

    // With size <= 1, the size != 1 branch only matters for an empty list. For one flight, the
    // button is hidden only when hasUpsell is true and the seat type is not FIRST_CLASS. Example:
    // one flight, hasUpsell true, seatType parsing to a non-first-class type gives hidden; the
    // same with FIRST_CLASS gives shown; two or more flights are never hidden by this rule.
    val isChangeSeatHidden = hasUpsell && (
            currentFlightsToCheckIn.size != 1 ||
                    SeatType.fromString(seatType) != SeatType.FIRST_CLASS
            ) &&
            currentFlightsToCheckIn.size <= 1

    // Each of the three conditions must hold, so non-rev travel, another operating airline, or the
    // upsell rule above will each suppress the button on its own.
    val showChangeSeat = !isNonRev && !isOperatedByOtherAirline && !isChangeSeatHidden

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.Padding.M)
    ) {
        SeatModuleFlightDetailsView(flightToDisplay)
        // isNonRev is passed through so that passengers without a seat number get the non-rev gate
        // wording instead of the see-an-agent wording.
        SeatModulePassengerDetailsView(flightToDisplay.passengers.toList(), isNonRev)

        if (showChangeSeat) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.Padding.L)
                    .padding(bottom = Dimensions.Padding.M),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The label depends on hasUpsell through getChangeSeatVerbiage. The callback sends
                // the flight on screen at composition time, so after a caret click it sends the
                // newly selected flight.
                CustomButtonView(
                    config = CustomButtonConfig(
                        buttonText = stringResource(id = getChangeSeatVerbiage(hasUpsell)),
                        type = CustomButtonType.Secondary,
                        relatedModifier = Modifier.wrapContentHeight().wrapContentWidth(),
                        horizontalPadding = Dimensions.Padding.MML,
                    ),
                    callback = { onSeatChangeClick(flightToDisplay) },
                )
            }
        }
        // Bounds the right caret: it is enabled only while the current index is below this value.
        val lastIndex = currentFlightsToCheckIn.lastIndex
        /**
         * There's no point in adding this switcher if there isn't at least two flights displayed
         */
        if (currentFlightsToCheckIn.size > 1) {
            // Rebuilt on every composition with isTracked = false, so recomposition sends no
            // analytics. Only the caret clicks below track a flight-switcher event.
            flightDisplayedState.value = getAndTrackFlightDisplayed(
                context = context,
                currentIndex = currentIndexState.intValue,
                currentFlightsToCheckIn = currentFlightsToCheckIn,
                isTracked = false
            )
            // Each caret handler changes the index before building the label and calling
            // onFlightChanged, so both see the new index. The carets are disabled at the ends,
            // which keeps the index within 0..lastIndex.
            SeatModuleFlightSwitcherView(
                flight = flightToDisplay,
                isOperatedByOtherAirline = isOperatedByOtherAirline,
                flightDisplayed = flightDisplayedState.value,
                currentIndex = currentIndexState.intValue,
                lastIndex = lastIndex,
                onLeftCaretClick = {
                    currentIndexState.intValue--
                    flightDisplayedState.value = getAndTrackFlightDisplayed(
                        context = context,
                        currentIndex = currentIndexState.intValue,
                        currentFlightsToCheckIn = currentFlightsToCheckIn,
                    )
                    onFlightChanged(currentIndexState.intValue)
                },
                onRightCaretClick = {
                    currentIndexState.intValue++
                    flightDisplayedState.value = getAndTrackFlightDisplayed(
                        context = context,
                        currentIndex = currentIndexState.intValue,
                        currentFlightsToCheckIn = currentFlightsToCheckIn,
                    )
                    onFlightChanged(currentIndexState.intValue)
                }
            )
        }
    }
}

/**
 * Draws the bordered card with left and right carets around the position label. Below it, the
 * composable emits an operated-by line when another airline operates the flight; that line stacks
 * in the caller's Column because this function emits two siblings. Caret availability comes only
 * from currentIndex and lastIndex.
 */
@Composable
private fun SeatModuleFlightSwitcherView(
    flight: ReservationForCheckIn.Flight,
    isOperatedByOtherAirline: Boolean,
    flightDisplayed: String,
    currentIndex: Int,
    lastIndex: Int,
    onLeftCaretClick: () -> Unit,
    onRightCaretClick: () -> Unit,
) {
    // The bottom padding shrinks to S when the operated-by text follows, since that text adds its
    // own M bottom padding before the next content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = if (isOperatedByOtherAirline) {
                    Dimensions.Padding.S
                } else {
                    Dimensions.Padding.M
                }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Card(
            modifier = Modifier.width(Dimensions.ExpressCheckIn.FLIGHT_SWITCHER_WIDTH),
            shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
            backgroundColor = colorResource(R.color.white),
            border = BorderStroke(
                width = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            ),
            elevation = Dimensions.Elevation.NO_ELEVATION,
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = Dimensions.Padding.S),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The left caret is disabled and gray on the first flight.
                val canGoToPreviousFlight = currentIndex != Constants.ARRAY_FIRST_INDEX
                val previousFlightColor = if (canGoToPreviousFlight) {
                    colorResource(R.color.brand_atlas_400)
                } else {
                    colorResource(R.color.gray_light_disabled)
                }
                // The right caret is enabled only before the last index. Example: with three
                // flights, lastIndex is 2, so at index 2 it turns gray and ignores clicks.
                val canGoToNextFlight = currentIndex < lastIndex
                val nextFlightColor = if (canGoToNextFlight) {
                    colorResource(R.color.brand_atlas_400)
                } else {
                    colorResource(R.color.gray_light_disabled)
                }

                // Clicks are turned off through clickable(enabled) rather than by removing the
                // icon, so the layout stays the same at both ends. The test tag and content
                // description share one string.
                Icon(
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .padding(start = Dimensions.Padding.S)
                        .clickable(
                            enabled = canGoToPreviousFlight,
                            onClick = onLeftCaretClick,
                        )
                        .testTag("GoToPreviousFlight"),
                    painter = painterResource(id = R.drawable.chevron_left),
                    contentDescription = "GoToPreviousFlight",
                    tint = previousFlightColor,
                )
                // The two equal-weight spacers split the free width evenly, which centres the
                // label between the carets.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = flightDisplayed,
                    style = body
                )
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .padding(end = Dimensions.Padding.S)
                        .clickable(
                            enabled = canGoToNextFlight,
                            onClick = onRightCaretClick,
                        )
                        .testTag("GoToNextFlight"),
                    painter = painterResource(id = R.drawable.chevron_right),
                    contentDescription = "GoToNextFlight",
                    tint = nextFlightColor,
                )
            }
        }
    }
    if (isOperatedByOtherAirline) {
        // If isBlankOrEmptyToNull yields null for the full name, the operating airline code is
        // shown instead.
        val displayableName = flight.operatingAirlineFullName.isBlankOrEmptyToNull()
            ?: flight.operatingAirlineCode
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimensions.Padding.M),
            textAlign = TextAlign.Center,
            text = stringResource(
                R.string.operated_by_other_airline,
                displayableName
            ),
            color = colorResource(R.color.text_on_light_secondary),
            style = bodyXSmall,
        )

    }
}

/**
 * Lays out a header row with the passengers and seat labels, then one row per passenger in list
 * order. Each row shows the passenger's name and a seat number or a gate-assignment fallback.
 * Because the name rows do not wrap the whole list in a lazy container, every passenger is
 * composed at once.
 */
@Composable
private fun SeatModulePassengerDetailsView(
    passengers: List<ReservationForCheckIn.Flight.Passenger>,
    isNonRev: Boolean = false
) {
    Column(
        modifier = Modifier.padding(bottom = Dimensions.Padding.M)
    ) {
        Row(
            modifier = Modifier.padding(bottom = Dimensions.Padding.XS),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.passengers_heading),
                style = bodySmallEmphasis
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.label_seat),
                style = bodySmallEmphasis
            )
        }
        // Every row except the last gets XS bottom padding. Example: with two passengers lastIndex
        // is 1, so row 0 gets XS and row 1 gets none.
        passengers.forEachIndexed { index, passenger ->
            Row(
                modifier = Modifier.padding(
                    bottom = if (passengers.lastIndex > index) {
                        Dimensions.Padding.XS
                    } else {
                        Dimensions.Padding.NO_PADDING
                    }
                ),
                verticalAlignment = Alignment.Top
            ) {
                // The seat text has no weight, so it is measured first. The remaining width is
                // split 1 to 0.5 between the name and the spacer, giving the name two thirds of
                // it.
                Text(
                    modifier = Modifier.weight(1f),
                    text = "${passenger.firstName} ${passenger.lastName}",
                    style = bodySmall,
                    color = colorResource(R.color.text_on_light_secondary)
                )
                Spacer(modifier = Modifier.weight(.5f))
                // The seat number is used unless it is null or isBlankOrEmptyToNull yields null.
                // In that case, non-rev passengers get the called-at-gate text and others get the
                // see-agent text. Example: the non-rev preview's empty seat number shows the
                // called-at-gate text.
                Text(
                    text = passenger.seatNumber
                        ?.isBlankOrEmptyToNull() ?: if (isNonRev) {
                        stringResource(R.string.name_called_at_gate)
                    } else {
                        stringResource(R.string.seat_see_agent_at_gate)
                    },
                    style = bodySmall,
                    color = colorResource(R.color.text_on_light_secondary)
                )
            }
        }
    }
}

/**
 * Shows the departure and arrival codes joined by dashed lines around a plane icon, with the
 * airport names on a second row. The two dashed lines have equal weight, so the icon stays midway
 * between the codes.
 */
@Composable
private fun SeatModuleFlightDetailsView(flight: ReservationForCheckIn.Flight) {
    Column(
        modifier = Modifier.padding(vertical = Dimensions.Padding.M)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = flight.departureAirportCode,
                color = colorResource(R.color.primary),
                style = title1
            )
            // A spacer given only start padding acts as a fixed-width gap of M between items.
            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))
            SeatModuleBrokenLineView(
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))
            Icon(
                modifier = Modifier.size(
                    Dimensions.ExpressCheckIn.PLANE_ICON_SIZE
                ),
                painter = painterResource(R.drawable.plane_side_fill),
                contentDescription = "ExpressCheckInPlaneIcon",
                tint = colorResource(R.color.text_on_light_secondary)
            )
            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))
            SeatModuleBrokenLineView(
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))
            Text(
                text = flight.arrivalAirportCode,
                color = colorResource(R.color.primary),
                style = title1
            )
        }
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = flight.departureAirportName,
                color = colorResource(R.color.primary),
                style = bodyXSmall
            )
            // The weighted spacer pushes the arrival name to the right edge, under the arrival
            // code.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = flight.arrivalAirportName,
                color = colorResource(R.color.primary),
                style = bodyXSmall
            )
        }
    }
}

/**
 * Fixes the dashed-line style used on both sides of the plane icon: dashes of 10 followed by gaps
 * of 5, starting at phase 0, with stroke width 2.
 */
@Composable
private fun SeatModuleBrokenLineView(
    modifier: Modifier,
) {
    BrokenLineView(
        colorId = R.color.gray_light_disabled,
        modifier = modifier,
        strokeWidth = 2f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 5f), 0f),
    )
}

/**
 * Builds the one-based "position of total" label from the flight_switcher_displayed string
 * resource. When isTracked is true, which is the default used by the caret handlers, it also sends
 * the label to ExpressCheckInAnalytics. Example: index 0 of three flights formats with "1" and
 * "3".
 */
private fun getAndTrackFlightDisplayed(
    context: Context,
    currentIndex: Int,
    currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
    isTracked: Boolean = true,
): String {
    // Adds one because the stored index is zero-based and the label is one-based.
    val currentIndexToDisplay = (currentIndex + 1).toString()
    val totalFlights = currentFlightsToCheckIn.size.toString()

    val flightDisplayed = context.getString(
        R.string.flight_switcher_displayed,
        currentIndexToDisplay,
        totalFlights
    )
    // Composition passes false here, so the event is recorded only when a caret is clicked.
    if (isTracked) {
        ExpressCheckInAnalytics.trackFlightSwitcherClicked(flightDisplayed)
    }
    return flightDisplayed
}

/**
 * Returns the flight at the index when the index lies in 0..lastIndex, otherwise the first flight.
 * Example: with two flights, index 5 yields flight 0. An empty list reaches the fallback and fails
 * when indexing element 0.
 */
private fun getFlightToDisplay(
    currentIndex: Int,
    currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
): ReservationForCheckIn.Flight {
    return if (currentIndex in Constants.ARRAY_FIRST_INDEX..currentFlightsToCheckIn.lastIndex) {
        currentFlightsToCheckIn[currentIndex]
    } else {
        currentFlightsToCheckIn[Constants.ARRAY_FIRST_INDEX]
    }
}

/**
 * Preview with one flight and one seated passenger, so no switcher is drawn.
 */
@Preview
@Composable
private fun SeatModuleSingleSegmentPreview() = SeatModuleView(
    currentFlightsToCheckIn = listOf(
        ReservationForCheckIn.Flight(
            "Economy",
            "2021-12-25",
            "SEA",
            "Anywhere, WA",
            "LAX",
            "Somewhere, CA",
            "AS",
            "4",
            "AS",
            "4",
            listOf(
                ReservationForCheckIn.Flight.Passenger(
                    firstName = "Anita",
                    lastName = "Holiday",
                    seatNumber = "14A"
                )
            )
        )
    ),
)

/**
 * Preview with one flight and two passengers, which shows the XS spacing between passenger rows.
 */
@Preview
@Composable
private fun SeatModuleSingleSegmentMultiPaxPreview() = SeatModuleView(
    currentFlightsToCheckIn = listOf(
        ReservationForCheckIn.Flight(
            "Economy",
            "2021-12-25",
            "SEA",
            "Anywhere, WA",
            "LAX",
            "Somewhere, CA",
            "AS",
            "4",
            "AS",
            "4",
            listOf(
                ReservationForCheckIn.Flight.Passenger(
                    firstName = "Anita",
                    lastName = "Holiday",
                    seatNumber = "14A"
                ),
                ReservationForCheckIn.Flight.Passenger(
                    firstName = "Ivana",
                    lastName = "Holiday",
                    seatNumber = "14B"
                )
            )
        )
    ),
)

/**
 * Preview with two flights, which makes the switcher appear with its left caret disabled at the
 * start.
 */
@Preview
@Composable
private fun SeatModuleMultiSegmentPreview() {
    val passenger = Passenger()
    passenger.firstName = "Anita"
    passenger.lastName = "Holiday"
    passenger.passengerId = "1.1"
    SeatModuleView(
        currentFlightsToCheckIn = listOf(
            ReservationForCheckIn.Flight(
                "Economy",
                "2021-12-25",
                "SEA",
                "Seattle, WA",
                "LAX",
                "Los Angeles, CA",
                "AS",
                "4",
                "AS",
                "4",
                listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A"
                    )
                )
            ),
            ReservationForCheckIn.Flight(
                "Economy",
                "2021-12-25",
                "LAX",
                "Los Angeles, CA",
                "SEA",
                "Seattle, WA",
                "AS",
                "4",
                "AS",
                "4",
                listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A"
                    )
                )
            )
        ),
    )
}

/**
 * Preview whose first flight sets operatingAirlineFullName. If the operating airline check marks
 * that flight as another airline, the operated-by line uses that name and the change-seat button
 * is hidden.
 */
@Preview
@Composable
private fun SeatModuleMultiSegmentWithAmericanPreview() {
    val passenger = Passenger()
    passenger.firstName = "Anita"
    passenger.lastName = "Holiday"
    passenger.passengerId = "1.1"
    SeatModuleView(
        currentFlightsToCheckIn = listOf(
            ReservationForCheckIn.Flight(
                "Economy",
                "2021-12-25",
                "PDX",
                "Portland, OR",
                "ANC",
                "Anchorage, AK",
                "AA",
                "4",
                "AS",
                "4",
                listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A"
                    )
                ),
                operatingAirlineFullName = "American Airlines",
            ),
            ReservationForCheckIn.Flight(
                "Economy",
                "2021-12-25",
                "ANC",
                "Anchorage, AK",
                "PDX",
                "Portland, OR",
                "AS",
                "4",
                "AS",
                "4",
                listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A"
                    )
                )
            ),
        ),
    )
}

/**
 * Non-rev preview with an empty seat number. It shows the called-at-gate text, and the change-seat
 * button is hidden because isNonRev is true.
 */
@Preview
@Composable
private fun SeatModuleNonRevSingleSegmentPreview() = SeatModuleView(
    currentFlightsToCheckIn = listOf(
        ReservationForCheckIn.Flight(
            "Economy",
            "2021-12-25",
            "SEA",
            "Anyplace, WA",
            "LAX",
            "Someplace, CA",
            "AS",
            "4",
            "AS",
            "4",
            listOf(
                ReservationForCheckIn.Flight.Passenger(
                    firstName = "Anita",
                    lastName = "Holiday",
                    seatNumber = ""
                )
            )
        )
    ),
    isNonRev = true
)

/**
 * Returns a string resource id. Without an upsell the button reads as change or upgrade; with an
 * upsell it reads as a plain seat change.
 */
private fun getChangeSeatVerbiage(hasUpsell: Boolean): Int =
    if (hasUpsell.not()) {
        R.string.change_or_upgrade_seat
    } else {
        R.string.change_my_seat
    }
