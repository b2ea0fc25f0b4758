/*
 * Renders the footer of a travel-dates sheet: an optional flexible-dates toggle above a full-width
 * primary button that submits the chosen dates. A click sends the current start and end dates
 * through updateDates to the config's onDatesSelected callback. The toggle's value and change
 * handler also come from the config, so the footer keeps no state of its own.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

import com.ixleto.android.R
import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.controls.FlexibleDatesToggle
import com.ixleto.android.booking.models.TravelDatesSheetConfig
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemedButton
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding
import java.time.LocalDate

@Composable
fun TravelDatesPickerFooter(
    colors: BasicTokens.ColorTokens,
    startDate: LocalDate?,
    endDate: LocalDate?,
    enabled: Boolean,
    config: TravelDatesSheetConfig
) {
    val typography = currentThemeTypography()
    val dsPadding = localPadding.current
    Column(
        verticalArrangement = Arrangement.spacedBy(
            space = dsPadding.dsPaddingGapSize300
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // The flexible-dates toggle is hidden in MultiCity mode; every other mode shows it above
        // the button.
        if (config.mode != DatePickerMode.MultiCity) {
            FlexibleDatesToggle(
                colors,
                config.flexible,
                config.onFlexibleChange
            )
        }
        ThemedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(localPadding.current.dsPaddingTopSize600),
            variant = ThemeButtonVariant.primary,
            enabled = rememberUpdatedState(enabled),
            onClick = { updateDates(startDate, endDate, config) }
        ) {
            Text(
                text = stringResource(R.string.book_trip_native_continue),
                style = TextStyle().applyTypography(typography.bodyDefault)
            )
        }
    }
}
/**
 * Reports the selection to config.onDatesSelected, replacing a reversed range with two nulls so
 * the callback never gets an end before its start.
 */
private fun updateDates(startDate: LocalDate?, endDate: LocalDate?, config: TravelDatesSheetConfig) {
    // Only a pair with both days set and the end day earlier is cleared; a null on either side, or
    // the same day twice, passes through unchanged.
    if (startDate != null && endDate != null && endDate.isBefore(startDate)) {
        config.onDatesSelected(null, null)
    } else {
        config.onDatesSelected(startDate, endDate)
    }
}
