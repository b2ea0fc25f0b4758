/*
 * Renders every modal overlay of the trip booking screen from one immutable UI state: city search,
 * travel dates, traveler counts, an age info sheet and two alert dialogs. State flows down and
 * every user action flows back up as a BookTripNativeUiEvent through onEvent, so no overlay keeps
 * its own state. What each sheet shows is derived here from the state, including which date fields
 * apply to the current trip mode.
 */
package com.ixleto.android.booking

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.controls.TravelDatesSheet
import com.ixleto.android.booking.models.CityField
import com.ixleto.android.booking.models.CitySearchSheetState
import com.ixleto.android.booking.models.TravelDatesSheetConfig
import com.ixleto.android.booking.sheets.AgeInfoBottomSheet
import com.ixleto.android.booking.sheets.CitySearchSheet
import com.ixleto.android.booking.sheets.TravelersSheet
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.booking.utilities.BookTripNativeUiState
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import java.time.format.DateTimeFormatter

/**
 * The three main sheets are always composed and take a visibility flag, while the age info sheet
 * and both alerts are composed only when their state condition holds.
 */
@Composable
internal fun BookTripOverlays(
    uiState: BookTripNativeUiState,
    colors: BasicTokens.ColorTokens,
    onEvent: (BookTripNativeUiEvent) -> Unit,
) {
    // The sheet is visible exactly when a city field is being edited. The nearby airport is
    // offered only for departure fields, so destination searches never suggest it.
    CitySearchSheet(
        colors = colors,
        show = uiState.citySheetField != null,
        state =
            CitySearchSheetState(
                title = uiState.citySheetField.citySheetTitle(),
                query = uiState.citySearchQuery,
                results = uiState.citySearchResults,
                nearbyAirport = if (uiState.citySheetField.isFromCityField()) uiState.nearbyAirport else null,
                recent = uiState.recentCitySelections,
                errorMessage = uiState.citySearchError,
                isSearching = uiState.citySearchInFlight,
            ),
        onQueryChange = { onEvent(BookTripNativeUiEvent.CityQueryChanged(it)) },
        onSelect = { onEvent(BookTripNativeUiEvent.CitySelected(it)) },
        onDismissRequest = { onEvent(BookTripNativeUiEvent.CitySheetDismissed) },
    )

    TravelDatesSheet(
        colors = colors,
        show = uiState.showDatePickerSheet,
        config =
            TravelDatesSheetConfig(
                mode = uiState.datePickerMode,
                depart =
                    when (uiState.datePickerMode) {
                        // RoundTrip and OneWay share the single top-level departure date.
                        DatePickerMode.RoundTrip,
                        DatePickerMode.OneWay,
                        -> uiState.departDate
                        // For MultiCity the date comes from the active leg. It is null when no leg
                        // is active or the index is past the end of the list, since getOrNull does
                        // not throw.
                        DatePickerMode.MultiCity -> uiState.activeLegIndex?.let { legIndex -> uiState.multiCityLegs.getOrNull(legIndex)?.date }
                    },
                ret = if (uiState.datePickerMode == DatePickerMode.RoundTrip) uiState.returnDate else null,
                flexible = uiState.flexibleDates,
                minSelectableDateOverride =
                    if (uiState.datePickerMode == DatePickerMode.MultiCity && uiState.activeLegIndex != null) {
                        // The earliest selectable day is the latest date set on any earlier leg,
                        // so legs cannot go backwards in time. For example, if earlier legs hold
                        // days 5, 9 and one unset date, take keeps those legs, mapNotNull drops
                        // the unset one and the minimum becomes 9. For the first leg, take(0) is
                        // empty and maxOrNull gives null, so there is no override.
                        uiState.multiCityLegs.take(uiState.activeLegIndex).mapNotNull { it.date }.maxOrNull()
                    } else {
                        null
                    },
                dateFormatter = DateTimeFormatter.ofPattern("EEE, MMM d"),
                onDismissRequest = { onEvent(BookTripNativeUiEvent.DatePickerDismissed) },
                onFlexibleChange = { onEvent(BookTripNativeUiEvent.FlexibleDatesChanged(it)) },
                onDatesSelected = { start, end ->
                    onEvent(BookTripNativeUiEvent.DatesSelected(start = start, end = end))
                },
            ),
    )

    // The sheet edits pendingTravelers through change events, and the chosen counts only reach the
    // booking through the separate apply event.
    TravelersSheet(
        colors = colors,
        isVisible = uiState.showTravelerSheet,
        counts = uiState.pendingTravelers,
        onCountsChange = { onEvent(BookTripNativeUiEvent.PendingTravelerCountsChanged(it)) },
        onDismissRequest = { onEvent(BookTripNativeUiEvent.TravelerSheetDismissed) },
        onInfoSelected = { onEvent(BookTripNativeUiEvent.AgeInfoSelected(it)) },
        onApply = { onEvent(BookTripNativeUiEvent.TravelerSheetApplied(it)) },
    )

    // Only the presence of ageInfoSheet matters here; its value is not passed to the sheet.
    uiState.ageInfoSheet?.let {
        AgeInfoBottomSheet(
            onDismissRequest = { onEvent(BookTripNativeUiEvent.AgeInfoDismissed) },
            colors = colors,
        )
    }

    // Dismissing the dialog and pressing its button send the same event, so both paths close it
    // the same way.
    if (uiState.showValidationAlert) {
        SimpleAlertDialog(
            config =
                AlertDialogConfig(
                    title = stringResource(R.string.book_trip_native_validation_alert_title),
                    description = uiState.validationAlertMessage,
                    positiveActionLabel = stringResource(R.string.book_trip_native_dismiss_label),
                    onDismissRequest = { onEvent(BookTripNativeUiEvent.ValidationAlertDismissed) },
                    onPositiveAction = { onEvent(BookTripNativeUiEvent.ValidationAlertDismissed) },
                ),
        )
    }

    // Follows the same pattern as the validation alert, with its own message and dismiss event.
    if (uiState.showDiscountAlert) {
        SimpleAlertDialog(
            config =
                AlertDialogConfig(
                    title = stringResource(R.string.book_trip_native_discount_alert_title),
                    description = uiState.discountAlertMessage,
                    positiveActionLabel = stringResource(R.string.book_trip_native_dismiss_label),
                    onDismissRequest = { onEvent(BookTripNativeUiEvent.DiscountAlertDismissed) },
                    onPositiveAction = { onEvent(BookTripNativeUiEvent.DiscountAlertDismissed) },
                ),
        )
    }
}

/**
 * Departure fields of every trip mode share one title and destination fields share another. Null
 * yields an empty title, which is only used while the sheet is hidden.
 */
@Composable
private fun CityField?.citySheetTitle(): String =
    when (this) {
        CityField.RoundTripFrom -> stringResource(R.string.book_trip_native_flying_from)
        CityField.RoundTripTo -> stringResource(R.string.book_trip_native_flying_to)
        CityField.OneWayFrom -> stringResource(R.string.book_trip_native_flying_from)
        CityField.OneWayTo -> stringResource(R.string.book_trip_native_flying_to)
        is CityField.MultiCityFrom -> stringResource(R.string.book_trip_native_flying_from)
        is CityField.MultiCityTo -> stringResource(R.string.book_trip_native_flying_to)
        null -> ""
    }

/**
 * Returns false for null and for any destination field.
 */
private fun CityField?.isFromCityField(): Boolean =
    this == CityField.RoundTripFrom ||
        this == CityField.OneWayFrom ||
        this is CityField.MultiCityFrom
