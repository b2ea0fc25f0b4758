/*
 * Renders an express check-in seat card in Compose for one flight at a time out of a list: a route
 * header, a list of passengers and seats, and a change-seat button when the conditions allow it.
 * SeatModuleView owns the only state, which is the remembered index of the shown flight and the
 * switcher label. It resolves the flight through getFlightToDisplay and passes it to the private
 * detail, passenger and switcher composables. When there is more than one flight, caret taps move
 * the index, rebuild the label through getAndTrackFlightDisplayed (which also sends an analytics
 * event on clicks) and report the new index to the caller. Optional theme tokens replace the
 * resource colors and built-in text styles throughout.
 */
package com.ixleto.android.expresscheckin.views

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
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
 * Public entry point. Callers supply the flight list, which must be non-empty because the first
 * flight is the fallback. The callbacks receive the flight whose change button was tapped and the
 * new index after a caret tap. The flags and the first-class seat type only decide whether the
 * change button shows and what it says.
 */
@Composable
fun SeatModuleView(
    onChangeSeatClick: (flight: ReservationForCheckIn.Flight) -> Unit = {},
    onFlightSwitcherClick: (currentIndex: Int) -> Unit = {},
    currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
    isNameCalledAtGate: Boolean = false,
    isSeatUpsellEnabled: Boolean = false,
    getFirstClassSeatType: String? = null,
    theme: AppTheme? = null,
) {
    // Both token groups stay null without a theme, so every child falls back to resource colors
    // and built-in text styles.
    val colors = theme?.basicTokens?.color
    val typography = theme?.basicTokens?.typography
    // Remembered so the chosen flight survives recomposition. It starts at the first index and
    // only the caret callbacks change it.
    var currentIndex by remember { mutableIntStateOf(Constants.ARRAY_FIRST_INDEX) }
    // Holds the switcher label. It is rebuilt on every composition that has more than one flight,
    // so the empty starting value is never displayed.
    var displaySwitcher by remember { mutableStateOf("") }
    // Resolved again on each composition from the index, so a shorter list passed in later falls
    // back to the first flight instead of reading past the end.
    val flightToDisplay = getFlightToDisplay(currentIndex, currentFlightsToCheckIn)
    // True whenever StateEngine's isFlightAsQxOo returns false for the shown flight's operating
    // airline code. It hides the change button and turns on the switcher's operated-by note.
    val isOperatedByOtherAirline = !StateEngine.getInstance().isFlightAsQxOo(flightToDisplay.operatingAirlineCode)
    // Captured here because getAndTrackFlightDisplayed needs a Context and is also called from
    // click lambdas, which cannot read composition locals.
    val context = LocalContext.current

    // The button needs three things: the name is not called at the gate, the flight is not
    // operated by another airline, and the upsell clause is false. That clause applies only when
    // upsell is on and there is at most one flight, and it then hides the button unless the list
    // has exactly one flight whose seat type parses to FIRST_CLASS. Example: one flight, upsell
    // on, and any other seat type hides the button. With two flights the size check fails, so
    // upsell never hides it.
    val shouldDisplayChangeSeatButton = !isNameCalledAtGate
        && !isOperatedByOtherAirline
        && !(isSeatUpsellEnabled
            && (currentFlightsToCheckIn.size != 1
                || !((SeatType.fromString(getFirstClassSeatType)) == SeatType.FIRST_CLASS))
            && currentFlightsToCheckIn.size <= 1)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Route header for the shown flight, followed by its passenger rows; both change when the
        // index moves.
        SeatModuleFlightDetailsView(
            flightToDisplay = flightToDisplay,
            colorTokens = colors,
            typographyTokens = typography,
        )

        // Only the shown flight's passengers are listed, so switching flights swaps the rows.
        SeatModulePassengerDetailsView(
            passengers = flightToDisplay.passengers.toList(),
            isNameCalledAtGate = isNameCalledAtGate,
            colorTokens = colors,
            typographyTokens = typography,
        )

        if (shouldDisplayChangeSeatButton) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.Padding.L)
                    .padding(bottom = Dimensions.Padding.M),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The label depends on isSeatUpsellEnabled through getChangeSeatVerbiage. The
                // click passes the flight shown at that moment, so after a switch the caller
                // receives the new flight. Without typography tokens the text uses bodySmall.
                CustomButtonView(
                    buttonConfig = CustomButtonConfig(
                        text = stringResource(id = getChangeSeatVerbiage(isSeatUpsellEnabled)),
                        type = CustomButtonType.Secondary,
                        leadingIconResourceId = R.drawable.ic_in_flight_seat,
                        width = Modifier.wrapContentWidth().wrapContentHeight(),
                        iconSize = Dimensions.IconSize.M,
                        textStyle = typography?.let { TextStyle().applyTypography(it.bodySm) }
                            ?: bodySmall,
                        horizontalPadding = Dimensions.Padding.MML,
                        cornerRadius = Dimensions.CornerRadius.L,
                    ),
                    onButtonClick = { onChangeSeatClick(flightToDisplay) },
                )
            }
        }

        // A single-flight list gets no switcher and never builds or tracks a label.
        if (currentFlightsToCheckIn.size > 1) {
            // Rebuilt untracked on every composition so the label keeps matching the index and
            // flight count, and recompositions send no analytics events. Example: index 0 of 3
            // flights passes "1" and "3" into the string.
            displaySwitcher = getAndTrackFlightDisplayed(context, currentIndex, currentFlightsToCheckIn, false)

            // Each caret lambda first changes the index, then rebuilds the label with tracking so
            // the event carries the new position, and finally notifies the caller with the new
            // index. The switcher disables each caret at its end of the list, which keeps the
            // index in range.
            SeatModuleFlightSwitcherView(
                flight = flightToDisplay,
                isOperatedByOtherAirline = isOperatedByOtherAirline,
                currentFlightDisplayed = displaySwitcher,
                currentIndex = currentIndex,
                lastIndex = currentFlightsToCheckIn.lastIndex,
                colorTokens = colors,
                typographyTokens = typography,
                onLeftCaretClick = {
                    currentIndex -= 1
                    displaySwitcher = getAndTrackFlightDisplayed(context, currentIndex, currentFlightsToCheckIn)
                    onFlightSwitcherClick(currentIndex)
                },
                onRightCaretClick = {
                    currentIndex += 1
                    displaySwitcher = getAndTrackFlightDisplayed(context, currentIndex, currentFlightsToCheckIn)
                    onFlightSwitcherClick(currentIndex)
                },
            )
        }
    }

}

/**
 * Draws a bordered previous/next control with the label between the carets, and an operated-by
 * note under it for flights of another airline.
 */
@Composable
private fun SeatModuleFlightSwitcherView(
    flight: ReservationForCheckIn.Flight,
    isOperatedByOtherAirline: Boolean,
    currentFlightDisplayed: String,
    currentIndex: Int,
    lastIndex: Int,
    colorTokens: BasicTokens.ColorTokens? = null,
    typographyTokens: BasicTokens.TypographyTokens? = null,
    onLeftCaretClick: () -> Unit,
    onRightCaretClick: () -> Unit,
) {
    // The bottom gap is smaller when the operated-by note follows, because the note adds its own M
    // bottom padding.
    val switcherPadding =
        if (isOperatedByOtherAirline) {
            Dimensions.Padding.S
        } else {
            Dimensions.Padding.M
        }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = switcherPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Fixed-width card, centered by the outer row.
        Card(
            modifier = Modifier.width(Dimensions.ExpressCheckIn.FLIGHT_SWITCHER_WIDTH),
            shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
            backgroundColor = colorResource(id = R.color.white),
            elevation = Dimensions.Elevation.NO_ELEVATION,
            border = BorderStroke(
                width = Dimensions.Thickness.S,
                color = colorResource(id = R.color.gray_light_disabled),
            ),
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = Dimensions.Padding.S),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The left caret is clickable and tinted like active text only when the index is
                // past the first. At the first flight it is gray and ignores taps. The test tag
                // repeats the content description so UI tests can find it.
                Icon(
                    painter = painterResource(id = R.drawable.chevron_left),
                    contentDescription = "GoToPreviousFlight",
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .padding(start = Dimensions.Padding.S)
                        .clickable(enabled = currentIndex != Constants.ARRAY_FIRST_INDEX) {
                            onLeftCaretClick()
                        }.testTag("GoToPreviousFlight"),
                    tint = if (currentIndex != Constants.ARRAY_FIRST_INDEX) {
                        // Uses the theme's standard color when given, otherwise the brand color
                        // resource.
                        colorTokens?.textAndIcon?.standard ?: colorResource(R.color.brand_atlas_400)
                    } else {
                        colorResource(R.color.gray_light_disabled)
                    },
                )

                // The two weighted spacers share the leftover width equally, which keeps the label
                // midway between the carets.
                Spacer(modifier = Modifier.weight(1F))

                Text(
                    text = currentFlightDisplayed,
                    style = typographyTokens?.let { TextStyle().applyTypography(it.bodyDefault) }
                        ?: body,
                )

                Spacer(modifier = Modifier.weight(1F))

                // The right caret follows the same rule against lastIndex. With 3 flights it is
                // enabled at indices 0 and 1 and gray at 2.
                Icon(
                    painter = painterResource(id = R.drawable.chevron_right),
                    contentDescription = "GoToNextFlight",
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .padding(end = Dimensions.Padding.S)
                        .clickable(enabled = currentIndex < lastIndex) {
                            onRightCaretClick()
                        }.testTag("GoToNextFlight"),
                    tint = if (currentIndex < lastIndex) {
                        colorTokens?.textAndIcon?.standard ?: colorResource(R.color.brand_atlas_400)
                    } else {
                        colorResource(R.color.gray_light_disabled)
                    },
                )
            }
        }
    }

    // Shown below the switcher card. It uses the airline's full name unless isBlankOrEmptyToNull
    // maps that name to null; in that case the operating code goes into the string.
    if (isOperatedByOtherAirline) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimensions.Padding.M),
            text = stringResource(
                id = R.string.operated_by_other_airline,
                flight.operatingAirlineFullName.isBlankOrEmptyToNull() ?: flight.operatingAirlineCode,
            ),
            color = colorResource(R.color.text_on_light_secondary),
            textAlign = TextAlign.Center,
            style = bodyXSmall,
        )
    }
}

/**
 * A heading row with the passenger and seat labels, then one row per passenger with full name and
 * seat. An empty list shows only the heading.
 */
@Composable
private fun SeatModulePassengerDetailsView(
    passengers: List<ReservationForCheckIn.Flight.Passenger>,
    isNameCalledAtGate: Boolean = false,
    colorTokens: BasicTokens.ColorTokens? = null,
    typographyTokens: BasicTokens.TypographyTokens? = null,
) {
    Column(
        modifier = Modifier
            .padding(bottom = Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = Dimensions.Padding.S),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.passengers_heading),
                color = colorTokens?.textAndIcon?.standard ?: colorResource(R.color.black),
                style = typographyTokens?.let { TextStyle().applyTypography(it.bodySm) }
                    ?: bodySmallEmphasis,
            )

            // Pushes the seat label to the right edge.
            Spacer(modifier = Modifier.weight(1F))

            Text(
                text = stringResource(id = R.string.label_seat),
                color = colorTokens?.textAndIcon?.standard ?: colorResource(R.color.black),
                style = typographyTokens?.let { TextStyle().applyTypography(it.bodySm) }
                    ?: bodySmallEmphasis,
            )
        }

        // Passenger rows are separated by S padding. The last row gets none, so the column's M
        // bottom padding closes the block. Example: with three passengers only the first two get S
        // below them.
        passengers.forEachIndexed { index, passenger ->
            Row(
                modifier = Modifier
                    .padding(
                        bottom = if (passengers.lastIndex > index) {
                            Dimensions.Padding.S
                        } else {
                            Dimensions.Padding.NO_PADDING
                        },
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Shown in place of a seat number when none is assigned
                val gateMessage = if (isNameCalledAtGate) {
                    stringResource(id = R.string.name_called_at_gate)
                } else {
                    stringResource(id = R.string.seat_see_agent_at_gate)
                }
                // A null seat, or one that isBlankOrEmptyToNull maps to null, falls back to the
                // gate message chosen above. Which message is used depends only on
                // isNameCalledAtGate.
                val seatNumber = (passenger.seatNumber)?.isBlankOrEmptyToNull() ?: gateMessage

                // The name has weight 1 and the spacer 0.5. The name therefore gets two thirds of
                // the width left after the unweighted seat text is measured.
                Text(
                    text = passenger.firstName + " " + passenger.lastName,
                    modifier = Modifier.weight(1F),
                    color = colorTokens?.textAndIcon?.muted ?: colorResource(id = R.color.text_on_light_secondary),
                    style = typographyTokens?.let { TextStyle().applyTypography(it.bodySm) }
                        ?: bodySmall,
                )

                Spacer(modifier = Modifier.weight(0.5F))

                Text(
                    text = seatNumber,
                    color = colorTokens?.textAndIcon?.muted ?: colorResource(R.color.text_on_light_secondary),
                    style = typographyTokens?.let { TextStyle().applyTypography(it.bodySm) }
                        ?: bodySmall,
                )
            }
        }
    }
}

/**
 * Route header: airport codes at both ends with a plane icon between two dashed lines. The airport
 * names sit on a second row, pinned to the left and right edges.
 */
@Composable
private fun SeatModuleFlightDetailsView(
    flightToDisplay: ReservationForCheckIn.Flight,
    colorTokens: BasicTokens.ColorTokens? = null,
    typographyTokens: BasicTokens.TypographyTokens? = null,
) {
    Column(
        modifier = Modifier
            .padding(vertical = Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = flightToDisplay.departureAirportCode,
                color = colorTokens?.textAndIcon?.standard ?: colorResource(id = R.color.primary),
                style = typographyTokens?.let { TextStyle().applyTypography(it.headingLg) }
                    ?: title1
            )

            // Padding on an empty spacer acts as a fixed M gap beside the weighted line.
            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))

            // Both dashed lines carry weight 1, so they split equally the width left over by the
            // codes, the icon and the gaps.
            SeatModuleBrokenLineView(modifier = Modifier.weight(1F))

            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))

            Icon(
                painter = painterResource(id = R.drawable.plane_side_fill),
                contentDescription = "ExpressCheckInPlaneIcon",
                modifier = Modifier.size(Dimensions.ExpressCheckIn.PLANE_ICON_SIZE),
                tint = colorResource(R.color.text_on_light_secondary),
            )

            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))

            SeatModuleBrokenLineView(modifier = Modifier.weight(1F))

            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))

            Text(
                text = flightToDisplay.arrivalAirportCode,
                color = colorTokens?.textAndIcon?.standard ?: colorResource(id = R.color.primary),
                style = typographyTokens?.let { TextStyle().applyTypography(it.headingLg) }
                    ?: title1
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = flightToDisplay.departureAirportName,
                color = colorTokens?.textAndIcon?.muted ?: colorResource(R.color.primary),
                style = typographyTokens?.let { TextStyle().applyTypography(it.bodySm) }
                    ?: bodyXSmall
            )

            // Pushes the arrival name to the right edge, under the arrival code.
            Spacer(modifier = Modifier.weight(1F))

            Text(
                text = flightToDisplay.arrivalAirportName,
                color = colorTokens?.textAndIcon?.muted ?: colorResource(R.color.primary),
                style = typographyTokens?.let { TextStyle().applyTypography(it.bodySm) }
                    ?: bodyXSmall
            )
        }
    }
}

/**
 * Gray dashed line with stroke width 2. The intervals 10 and 5 make each 15-pixel cycle draw 10
 * pixels and skip 5, starting at phase 0.
 */
@Composable
private fun SeatModuleBrokenLineView(
    modifier: Modifier,
) {
    BrokenLineView(
        colorRes = com.ixleto.android.R.color.gray_light_disabled,
        modifier = modifier,
        strokeWidth = 2f,
        pattern = PathEffect.dashPathEffect(floatArrayOf(10f, 5f), 0f),
    )
}

/**
 * Returns the flight at currentIndex when that index lies within the list bounds, otherwise the
 * first flight. Example: index 5 on a 2-flight list gives flight 0. The list must not be empty,
 * because the fallback read then throws IndexOutOfBoundsException.
 */
private fun getFlightToDisplay(
    currentIndex: Int,
    currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
) = if (currentIndex in Constants.ARRAY_FIRST_INDEX..currentFlightsToCheckIn.lastIndex) {
    currentFlightsToCheckIn[currentIndex]
} else {
    currentFlightsToCheckIn[Constants.ARRAY_FIRST_INDEX]
}

/**
 * Returns the string w/in the Flight Switcher layout and allows for optional analytics tracking.
 *
 * @param context the context used to resolve the string
 * @param currentIndex the current flight displayed
 * @param currentFlightsToCheckIn the entire list of flights for the given reservation
 * @param isTracked true, shall track the Flight Switch click via analytics, false for layout display only
 */
private fun getAndTrackFlightDisplayed(
    context: Context,
    currentIndex: Int,
    currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
    isTracked: Boolean = true,
): String {
    // The string receives the 1-based position and the total count as text; index 1 of 2 flights
    // passes "2" and "2". When tracked, the same resolved text is sent to ExpressCheckInAnalytics,
    // and also returns it unchanged.
    return context.getString(
        R.string.flight_switcher_displayed,
        (currentIndex + 1).toString(),
        currentFlightsToCheckIn.size.toString(),
    ).also { flightSwitcherText ->
        if (isTracked) {
            ExpressCheckInAnalytics.trackFlightSwitcherClicked(flightSwitcherText)
        }
    }
}

/**
 * Preview of one flight with one assigned seat; no switcher is drawn.
 */
@Preview
@Composable
private fun SeatModuleSingleSegmentPreview() {
    SeatModuleView(
        currentFlightsToCheckIn = listOf(
            ReservationForCheckIn.Flight(
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "SEA",
                departureAirportName = "Anywhere, WA",
                arrivalAirportCode = "LAX",
                arrivalAirportName = "Somewhere, CA",
                operatingAirlineCode = "AS",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A",
                        isCheckedIn = false
                    )
                )
            )
        ),
    )
}

/**
 * Two passengers on one flight, showing the S gap between passenger rows.
 */
@Preview
@Composable
private fun SeatModuleSingleSegmentMultiPaxPreview() {
    SeatModuleView(
        currentFlightsToCheckIn = listOf(
            ReservationForCheckIn.Flight(
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "SEA",
                departureAirportName = "Anywhere, WA",
                arrivalAirportCode = "LAX",
                arrivalAirportName = "Somewhere, CA",
                operatingAirlineCode = "AS",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A",
                        isCheckedIn = false
                    ),
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Ivana",
                        lastName = "Holiday",
                        seatNumber = "14B",
                        isCheckedIn = false
                    ),
                )
            )
        ),
    )
}

/**
 * Two flights, so the switcher appears with the left caret disabled at the start.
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
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "SEA",
                departureAirportName = "Seattle, WA",
                arrivalAirportCode = "LAX",
                arrivalAirportName = "Los Angeles, CA",
                operatingAirlineCode = "AS",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A",
                        isCheckedIn = false
                    )
                )
            ),
            ReservationForCheckIn.Flight(
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "LAX",
                departureAirportName = "Los Angeles, CA",
                arrivalAirportCode = "SEA",
                arrivalAirportName = "Seattle, WA",
                operatingAirlineCode = "AS",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A",
                        isCheckedIn = false
                    )
                )
            ),
        ),
    )
}

/**
 * The first flight has its own operating code and full name. Its operated-by note and hidden
 * button appear whenever isFlightAsQxOo rejects that code.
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
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "PDX",
                departureAirportName = "Portland, OR",
                arrivalAirportCode = "ANC",
                arrivalAirportName = "Anchorage, AK",
                operatingAirlineCode = "AA",
                operatingAirlineFullName = "American Airlines",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A",
                        isCheckedIn = false,
                    )
                )
            ),
            ReservationForCheckIn.Flight(
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "ANC",
                departureAirportName = "Anchorage, AK",
                arrivalAirportCode = "PDX",
                arrivalAirportName = "Portland, OR",
                operatingAirlineCode = "AS",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "14A",
                        isCheckedIn = false
                    )
                )
            )
        ),
    )
}

/**
 * An empty seat with isNameCalledAtGate true: the seat column shows the name-called message and
 * the change button is hidden.
 */
@Preview
@Composable
private fun SeatModuleNonRevSingleSegmentPreview() {
    SeatModuleView(
        currentFlightsToCheckIn = listOf(
            ReservationForCheckIn.Flight(
                cabin = "Economy",
                departureDate = "2021-12-25",
                departureAirportCode = "SEA",
                departureAirportName = "Anyplace, WA",
                arrivalAirportCode = "LAX",
                arrivalAirportName = "Someplace, CA",
                operatingAirlineCode = "AS",
                operatingFlightNumber = "4",
                marketingAirlineCode = "AS",
                marketingFlightNumber = "4",
                passengers = listOf(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = "Anita",
                        lastName = "Holiday",
                        seatNumber = "",
                        isCheckedIn = false,
                    )
                ),
            )
        ),
        isNameCalledAtGate = true,
    )
}

/**
 * Get the appropriate verbiage for the given [hasUpsell] for the change your
 * seat choice button.
 */
private fun getChangeSeatVerbiage(hasUpsell: Boolean): Int {
    // Upsell off gives change_or_upgrade_seat and upsell on gives change_my_seat. The caller
    // resolves the returned resource id through stringResource.
    return if (!hasUpsell) R.string.change_or_upgrade_seat else R.string.change_my_seat
}
