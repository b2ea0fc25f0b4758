/*
 * Two composables of the native search form: the upper column and the search button's label. The
 * column reads everything from uiState. Trip type choices and section edits flow back as events
 * through onEvent. The points switch goes through its own callback instead.
 */
package com.ixleto.android.booking.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.ixleto.android.R
import com.ixleto.android.booking.BookTripTripSections
import com.ixleto.android.booking.controls.TripTypeSelectorNative
import com.ixleto.android.booking.controls.UsePointsToggle
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.booking.utilities.BookTripNativeUiState
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.ui.theme.dimensions.components.Padding

/**
 * The top, brand-coloured part of the search form: trip type, the points switch and the sections of
 * the chosen trip type (cities, dates, travelers).
 */
@Composable
internal fun BookTripFormSurfaceContent(
    paddingHorizontal: Dp,
    padding: Padding,
    paddingGapSize200: Dp,
    uiState: BookTripNativeUiState,
    onEvent: (BookTripNativeUiEvent) -> Unit,
    tokens: UITokens,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    onUsePointsToggle: (Boolean) -> Unit,
) {
    // The same top-size token pads both the top and the bottom. paddingGapSize200 spaces every
    // child apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingHorizontal)
            .padding(top = padding.dsPaddingTopSize300, bottom = padding.dsPaddingTopSize300),
        verticalArrangement = Arrangement.spacedBy(paddingGapSize200),
        horizontalAlignment = Alignment.Start
    ) {
        // The selector only sends TripTypeSelected; the shown type comes back through
        // uiState.tripType.
        TripTypeSelectorNative(
            tripType = uiState.tripType,
            onTripTypeSelected = { onEvent(BookTripNativeUiEvent.TripTypeSelected(it)) }
        )
        // Turning points on while signed out asks for sign-in first (see the view model).
        UsePointsToggle(
            label = stringResource(R.string.book_trip_native_use_points),
            checked = uiState.usePoints,
            onCheckedChange = onUsePointsToggle
        )
        // Gets the whole uiState and the same onEvent, so the sections that show depend on the
        // state the selector changed.
        BookTripTripSections(
            uiState = uiState,
            uiColors = tokens,
            colors = colors,
            typography = typography,
            onEvent = onEvent
        )
    }
}

/** Label of the search button at the bottom of the form. */
@Composable
internal fun BookTripSubmitButtonContent(typography: BasicTokens.TypographyTokens) {
    // The style starts from a blank TextStyle with the body-default typography token applied.
    Text(
        text = stringResource(R.string.book_trip_native_search_flights),
        style = TextStyle().applyTypography(typography.bodyDefault)
    )
}
