/*
 * Builds the trip part of the booking form in Compose. The entry composable picks a one-way,
 * round-trip or multi-city layout from the state's trip type. Each layout draws flight cards, date
 * entry and the travelers card. Nothing is stored here: every value is read from the passed
 * BookTripNativeUiState, and every tap becomes a BookTripNativeUiEvent sent through onEvent, so
 * the caller's handler owns all state changes. Pill dates go through formatDatePillValue, which
 * adds an asterisk to a chosen date when flexible dates are on.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.booking.controls.AddFlightButton
import com.ixleto.android.booking.controls.BookTripFieldErrorText
import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.controls.FlightCard
import com.ixleto.android.booking.controls.InfoPill
import com.ixleto.android.booking.controls.TravelersCard
import com.ixleto.android.booking.controls.formatOrPlaceholder
import com.ixleto.android.booking.models.CityField
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.booking.utilities.BookTripNativeUiState
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import java.time.format.DateTimeFormatter

/**
 * Draws the section for the current trip type and then, outside the when, the optional
 * flexible-dates note, so the note always sits below whichever form was drawn.
 */
@Suppress("LongMethod")
@Composable
internal fun BookTripTripSections(
    uiState: BookTripNativeUiState,
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    onEvent: (BookTripNativeUiEvent) -> Unit
) {
    // There is one branch per trip type, and only the multi-city branch receives typography,
    // because it draws its own "Flights" and "Travelers" headings.
    when (uiState.tripType) {
        TripType.OneWay -> OneWaySection(
            uiState = uiState,
            uiColors = uiColors,
            colors = colors,
            onEvent = onEvent
        )

        TripType.RoundTrip -> RoundTripSection(
            uiState = uiState,
            uiColors = uiColors,
            colors = colors,
            onEvent = onEvent
        )

        TripType.MultiCity -> MultiCitySection(
            uiState = uiState,
            uiColors = uiColors,
            colors = colors,
            typography = typography,
            onEvent = onEvent
        )
    }

    // "My dates are flexible" note below one-way / round-trip forms.
    if (uiState.tripType != TripType.MultiCity && uiState.flexibleDates) {
        // Multi-city never shows this note, even with flexibleDates on. Its attached dates also
        // skip formatDatePillValue, so they never get the asterisk.
        Text(
            text = stringResource(R.string.book_trip_native_my_dates_flexible_prefixed),
            modifier = Modifier
                .padding(horizontal = LocalPadding.current.dsPaddingHorizontalSize50)
                .fillMaxWidth(),
            color = colors.textAndIcon.inverse,
            textAlign = TextAlign.End,
            style = applyTypography(
                font = TextStyle(),
                typography = typography.bodySm
            )
        )
    }
}

/**
 * Draws one flight card for oneWayLeg, a single-date pill under the singular date label, and then
 * the shared travelers block. City taps name the one-way from or to field, so the city sheet knows
 * which field to fill.
 */
@Composable
private fun OneWaySection(
    uiState: BookTripNativeUiState,
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    onEvent: (BookTripNativeUiEvent) -> Unit
) {
    FlightCard(
        colors = colors,
        leg = uiState.oneWayLeg,
        errors = uiState.oneWayErrors,
        actions = FlightCardActions(
            onFromClick = { onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.OneWayFrom)) },
            onToClick = { onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.OneWayTo)) },
            onSwap = { onEvent(BookTripNativeUiEvent.OneWaySwapped) }
        ),
        options = FlightCardOptions(
            showSwap = true
        )
    )
    // formatDatePillValue runs twice with the same arguments, once for the shown value and once
    // inside the accessibility description. This keeps the spoken text and the visible text the
    // same, asterisk included.
    InfoPill(
        uiColors = uiColors,
        colors = colors,
        state = InfoPillState(
            icon = painterResource(id = R.drawable.ic_book_widget_calendar),
            label = uiState.labels.dateLabel,
            value = formatDatePillValue(
                raw = uiState.oneWayLeg.dateDisplay,
                flexibleDates = uiState.flexibleDates,
                dateLabelText = uiState.labels.dateLabel,
                datesLabelText = uiState.labels.datesLabel,
                selectDateLabelText = uiState.labels.selectDateLabel
            ),
            contentDescription = stringResource(
                id = R.string.book_trip_native_label_value_content_description,
                uiState.labels.dateLabel,
                formatDatePillValue(
                    raw = uiState.oneWayLeg.dateDisplay,
                    flexibleDates = uiState.flexibleDates,
                    dateLabelText = uiState.labels.dateLabel,
                    datesLabelText = uiState.labels.datesLabel,
                    selectDateLabelText = uiState.labels.selectDateLabel
                )
            ),
            isClickable = true
        ),
        modifier = Modifier.clickable {
            // activeLegIndex is null because a one-way trip has a single leg. Only the multi-city
            // date taps pass a leg index.
            onEvent(
                BookTripNativeUiEvent.DatePickerOpened(
                    mode = DatePickerMode.OneWay,
                    activeLegIndex = null
                )
            )
        },
        content = {
            val dateError = uiState.oneWayDateError
            if (dateError != null) {
                // The error line is drawn inside the pill only while oneWayDateError is non-null.
                // A null value leaves the pill content empty.
                BookTripFieldErrorText(dateError)
            }
        }
    )

    TravelersSection(uiState = uiState, uiColors = uiColors, colors = colors, onEvent = onEvent)
}

/**
 * Matches the one-way layout but reads roundTripLeg and roundTripErrors, labels the pill with the
 * plural dates label, and opens the picker in RoundTrip mode. Its error comes from
 * roundTripDatesError.
 */
@Composable
private fun RoundTripSection(
    uiState: BookTripNativeUiState,
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    onEvent: (BookTripNativeUiEvent) -> Unit
) {
    FlightCard(
        colors = colors,
        leg = uiState.roundTripLeg,
        errors = uiState.roundTripErrors,
        actions = FlightCardActions(
            onFromClick = { onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.RoundTripFrom)) },
            onToClick = { onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.RoundTripTo)) },
            onSwap = { onEvent(BookTripNativeUiEvent.RoundTripSwapped) }
        ),
        options = FlightCardOptions(
            showSwap = true
        )
    )
    InfoPill(
        uiColors = uiColors,
        colors = colors,
        state = InfoPillState(
            icon = painterResource(id = R.drawable.ic_book_widget_calendar),
            label = uiState.labels.datesLabel,
            value = formatDatePillValue(
                raw = uiState.roundTripLeg.dateDisplay,
                flexibleDates = uiState.flexibleDates,
                dateLabelText = uiState.labels.dateLabel,
                datesLabelText = uiState.labels.datesLabel,
                selectDateLabelText = uiState.labels.selectDateLabel
            ),
            contentDescription = stringResource(
                id = R.string.book_trip_native_label_value_content_description,
                uiState.labels.datesLabel,
                formatDatePillValue(
                    raw = uiState.roundTripLeg.dateDisplay,
                    flexibleDates = uiState.flexibleDates,
                    dateLabelText = uiState.labels.dateLabel,
                    datesLabelText = uiState.labels.datesLabel,
                    selectDateLabelText = uiState.labels.selectDateLabel
                )
            ),
            isClickable = true
        ),
        modifier = Modifier.clickable {
            onEvent(
                BookTripNativeUiEvent.DatePickerOpened(
                    mode = DatePickerMode.RoundTrip,
                    activeLegIndex = null
                )
            )
        },
        content = {
            val dateError = uiState.roundTripDatesError
            if (dateError != null) {
                BookTripFieldErrorText(dateError)
            }
        }
    )

    TravelersSection(uiState = uiState, uiColors = uiColors, colors = colors, onEvent = onEvent)
}

/**
 * Draws a "Flights" heading above one card per multi-city leg, each with its date attached to the
 * card instead of a separate pill. An add-flight button and a "Travelers" heading follow, then the
 * shared travelers block.
 */
@Composable
private fun MultiCitySection(
    uiState: BookTripNativeUiState,
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    onEvent: (BookTripNativeUiEvent) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize200),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.book_trip_native_flights),
            color = colors.textAndIcon.inverse,
            style = applyTypography(
                font = TextStyle(),
                typography = typography.bodyLg
            )
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize300),
            horizontalAlignment = Alignment.Start
        ) {
            // Each card's events carry the leg's list position, so positions must match the order
            // of multiCityLegs. Errors use getOrNull, so an error list shorter than the leg list
            // gives null errors, not a crash. The card date comes from leg.date formatted as "EEE,
            // MMM d" (for example "Tue, Mar 5"), using selectDateLabel as formatOrPlaceholder's
            // placeholder. If leg.date is null it falls back to dateDisplay, and if that is blank,
            // to the date label.
            uiState.multiCityLegs.forEachIndexed { index, leg ->
                FlightCard(
                    colors = colors,
                    leg = leg,
                    errors = uiState.multiCityErrors.getOrNull(index),
                    actions = FlightCardActions(
                        onFromClick = { onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.MultiCityFrom(index))) },
                        onToClick = { onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.MultiCityTo(index))) },
                        onSwap = { onEvent(BookTripNativeUiEvent.MultiCitySwapped(index)) },
                        onDateClick = { onEvent(BookTripNativeUiEvent.DatePickerOpened(DatePickerMode.MultiCity, index)) },
                        onRemove = if (index >= 2) {
                            { onEvent(BookTripNativeUiEvent.MultiCityLegRemoved(index)) }
                        } else {
                            // Legs at index 0 and 1 get no remove action, so this screen can never
                            // remove the first two legs.
                            null
                        }
                    ),
                    options = FlightCardOptions(
                        modifier = Modifier.fillMaxWidth(),
                        showSwap = true,
                        attachedDate = true,
                        dateText = leg.date?.let { date ->
                            formatOrPlaceholder(
                                date = date,
                                formatter = DateTimeFormatter.ofPattern("EEE, MMM d"),
                                placeholder = uiState.labels.selectDateLabel
                            )
                        } ?: leg.dateDisplay.ifBlank { uiState.labels.dateLabel }
                    )
                )
            }
        }
    }
    // Adding is enabled only while there are fewer than four legs. For example, with three legs it
    // is enabled, and with four it is disabled.
    AddFlightButton(enabled = uiState.multiCityLegs.size < 4) {
        // Only the event is sent here. Adding the new leg is up to the handler of
        // MultiCityLegAdded.
        onEvent(BookTripNativeUiEvent.MultiCityLegAdded)
    }

    // This heading appears only in the multi-city layout. The one-way and round-trip forms show
    // the travelers card without a title.
    Text(
        text = stringResource(id = R.string.book_trip_native_travelers),
        color = colors.textAndIcon.inverse,
        style = applyTypography(
            font = TextStyle(),
            typography = typography.bodyLg
        )
    )
    TravelersSection(uiState = uiState, uiColors = uiColors, colors = colors, onEvent = onEvent)
}

/**
 * Shared by all three layouts. It shows the travelers summary card, which opens the traveler sheet
 * when tapped, and an inline error below it when one is set.
 */
@Composable
private fun TravelersSection(
    uiState: BookTripNativeUiState,
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    onEvent: (BookTripNativeUiEvent) -> Unit
) {
    TravelersCard(
        uiColors = uiColors,
        colors = colors,
        travelers = uiState.travelersSummary,
        onClick = { onEvent(BookTripNativeUiEvent.TravelerSheetOpened) }
    )
    
    // Inline error text below the travelers card (for all trip types)
    if (!uiState.travelersInlineError.isNullOrBlank()) {
        // isNullOrBlank above skips empty or whitespace-only messages, so no blank error row takes
        // up space under the card.
        BookTripFieldErrorText(
            message = uiState.travelersInlineError,
            modifier = Modifier.padding(start = LocalPadding.current.dsPaddingHorizontalSize200)
        )
    }
}

/**
 * Returns the pill text for a date value. It returns raw unchanged when flexible dates are off,
 * when raw is one of the three placeholder labels, or when raw already ends in an asterisk. In
 * every other case it appends one asterisk.
 */
private fun formatDatePillValue(
    raw: String,
    flexibleDates: Boolean,
    dateLabelText: String,
    datesLabelText: String,
    selectDateLabelText: String
): String {
    // If flexible and a date is selected (not one of the placeholders), append "*" to the value.
    if (!flexibleDates) return raw
    // Placeholders match only by exact equality with the three label texts, so a "Select date"
    // prompt is never shown as "Select date*".
    if (raw == dateLabelText || raw == datesLabelText || raw == selectDateLabelText) return raw
    // This guard stops a double mark, so a value already stored as "Mar 5*" stays "Mar 5*".
    if (raw.endsWith("*")) return raw
    // This is the flexible, real-date case. For example, "Mar 5 – Mar 9" becomes "Mar 5 – Mar 9*".
    return "$raw*"
}
