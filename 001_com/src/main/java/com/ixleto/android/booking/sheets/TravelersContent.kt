/*
 * Renders three stacked traveler counter rows for adults, children and lap infants, each built
 * from a TravelerRowConfig whose count, enabled flags and tap handlers come from the same
 * TravelersContentController. Minus and plus taps go straight to the controller's method
 * references, so counts and limits live in the controller and the rows only reflect its current
 * state. Info taps are passed up through onInfoSelected with the matching AgeInfo. Dividers in the
 * subtle border color separate the rows.
 */
package com.ixleto.android.booking.sheets

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.booking.TravelerRow
import com.ixleto.android.booking.TravelerRowConfig
import com.ixleto.android.booking.TravelersContentController
import com.ixleto.android.booking.models.AgeInfo
import com.ixleto.android.theme.models.BasicTokens

/**
 * Displays the traveler count section with rows for adults, children, and lap infants.
 * Handles taps on the info icons to show additional details.
 */
@Composable
fun TravelersContent(
    colors: BasicTokens.ColorTokens,
    controller: TravelersContentController,
    onInfoSelected: (AgeInfo) -> Unit
) {
    // Read once so both dividers use the same color.
    val borderColor = colors.border.subtle

    // Adults pass null for onInfo, so this row gets no info handler, unlike the other two rows.
    TravelerRow(
        config = TravelerRowConfig(
            title = stringResource(R.string.book_trip_native_adults),
            subtitle = stringResource(R.string.book_trip_native_adults_subtitle),
            count = controller.counts.adults,
            onInfo = null,
            onDecrement = controller::onAdultsDecrement,
            onIncrement = controller::onAdultsIncrement,
            minusEnabled = controller.isAdultsDecrementEnabled,
            plusEnabled = controller.isAdultsOrChildrenIncrementEnabled
        ),
        colors = colors
    )
    HorizontalDivider(color = borderColor)

    // plusEnabled reuses the flag the adults row uses, so one controller flag gates the plus
    // button of both the adults and children rows.
    TravelerRow(
        config = TravelerRowConfig(
            title = stringResource(R.string.book_trip_native_children),
            subtitle = stringResource(R.string.book_trip_native_children_subtitle),
            count = controller.counts.children,
            onInfo = { onInfoSelected(AgeInfo.Children) },
            onDecrement = controller::onChildrenDecrement,
            onIncrement = controller::onChildrenIncrement,
            minusEnabled = controller.isChildrenDecrementEnabled,
            plusEnabled = controller.isAdultsOrChildrenIncrementEnabled
        ),
        colors = colors
    )
    HorizontalDivider(color = borderColor)

    // Lap infants use their own increment flag rather than the one shared by adults and children.
    TravelerRow(
        config = TravelerRowConfig(
            title = stringResource(R.string.book_trip_native_lap_infants),
            subtitle = stringResource(R.string.book_trip_native_lap_infants_subtitle),
            count = controller.counts.lapInfants,
            onInfo = { onInfoSelected(AgeInfo.LapInfants) },
            onDecrement = controller::onLapInfantsDecrement,
            onIncrement = controller::onLapInfantsIncrement,
            minusEnabled = controller.isLapInfantsDecrementEnabled,
            plusEnabled = controller.isLapInfantIncrementEnabled
        ),
        colors = colors
    )
}
