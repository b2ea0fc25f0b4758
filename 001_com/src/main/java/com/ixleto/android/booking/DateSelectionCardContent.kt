/*
 * Lays out one or two date cards in a full-width row, all driven by a single
 * DateSelectionCardContentState. For a round trip the row holds a depart card followed by a return
 * card; otherwise it holds only a depart card. Each card's config is built from the state. Its
 * text comes from formatOrPlaceholder with the matching date. selected is true when that date is
 * non-null. focus and click come from the state's selecting flags and callbacks. The Row's scope
 * is passed down so each card is emitted as a child of this row.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixleto.android.booking.controls.formatOrPlaceholder
import com.ixleto.android.booking.models.DateSelectionCardContentState
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding

@Composable
fun DateSelectionCardContent(
    colors: BasicTokens.ColorTokens,
    state: DateSelectionCardContentState
) {
    // Cards are spaced by a gap from the local padding tokens and top-aligned, so cards of
    // different heights line up along their top edges.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(localPadding.current.dsPaddingGapSize200),
        verticalAlignment = Alignment.Top
    ) {
        if (state.isRoundTrip) {
            RoundTripDateSelectionCards(
                scope = this,
                colors = colors,
                state = state
            )
        } else {
            // The one-way card matches the round-trip depart config except that isRoundTrip is
            // false, so any change to depart card fields must be made in both places.
            DateSelectionCard(
                scope = this,
                tokens = colors,
                config = DateSelectionCardConfig(
                    type = CardSelectionType.Depart,
                    label = state.departLabel,
                    dateText = formatOrPlaceholder(
                        date = state.startDate,
                        formatter = state.dateFormatter,
                        placeholder = state.selectDatePlaceholder
                    ),
                    selected = state.startDate != null,
                    focused = state.selectingDepart,
                    onClick = state.onDepartClick,
                    isRoundTrip = false
                )
            )
        }
    }
}

/**
 * Emits the depart card, then the return card, into the caller's row, using startDate and endDate
 * respectively; when a date is null its card gets the shared placeholder.
 */
@Composable
private fun RoundTripDateSelectionCards(
    scope: RowScope,
    colors: BasicTokens.ColorTokens,
    state: DateSelectionCardContentState
) {
    // Depart date card
    DateSelectionCard(
        scope = scope,
        tokens = colors,
        config = DateSelectionCardConfig(
            type = CardSelectionType.Depart,
            label = state.departLabel,
            dateText = formatOrPlaceholder(
                date = state.startDate,
                formatter = state.dateFormatter,
                placeholder = state.selectDatePlaceholder
            ),
            selected = state.startDate != null,
            focused = state.selectingDepart,
            onClick = state.onDepartClick,
            isRoundTrip = true
        )
    )
    // Return date card
    DateSelectionCard(
        scope = scope,
        tokens = colors,
        config = DateSelectionCardConfig(
            type = CardSelectionType.Return,
            label = state.returnLabel,
            dateText = formatOrPlaceholder(
                date = state.endDate,
                formatter = state.dateFormatter,
                placeholder = state.selectDatePlaceholder
            ),
            selected = state.endDate != null,
            focused = state.selectingReturn,
            onClick = state.onReturnClick,
            isRoundTrip = true
        )
    )
}
