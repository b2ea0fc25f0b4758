/*
 * Shows a modal bottom sheet with a travelers heading, the traveler count editor and a full-width
 * continue button pinned to the bottom. The caller owns the counts: edits go out through
 * onCountsChange, and the button hands the current counts to onApply. The sheet state, typography
 * and drag handle label are read before the visibility check, so the remembered sheet state
 * persists while the sheet is hidden.
 */
package com.ixleto.android.booking.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.TravelersContentController
import com.ixleto.android.booking.models.AgeInfo
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.ThemedButton
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

/**
 * Bottom sheet for adjusting traveler counts.
 */
@Composable
fun TravelersSheet(
    colors: BasicTokens.ColorTokens,
    isVisible: Boolean,
    counts: TravelersCounts,
    onCountsChange: (TravelersCounts) -> Unit,
    onDismissRequest: () -> Unit,
    onInfoSelected: (AgeInfo) -> Unit,
    onApply: (TravelersCounts) -> Unit
) {
    // Skipping the partially expanded state makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val typography = currentThemeTypography()
    // The label is resolved here because stringResource is composable and cannot be called inside
    // the non-composable semantics block below.
    val dragHandleDescription = stringResource(R.string.book_trip_native_drag_handle)
    // While isVisible is true the sheet stays composed, so onDismissRequest must lead the caller
    // to pass false for the sheet to close.
    if (!isVisible) return

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = colors.surface.standard,
        tonalElevation = 0.dp,
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(LocalPadding.current.dsPaddingGapSize200)
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(colors.surface.neutralMedium)
                    .semantics {
                        // This lets accessibility services announce the otherwise unlabeled handle
                        // bar.
                        contentDescription = dragHandleDescription
                    }
            )
        }
    ) {
        // Because the column fills the sheet, SpaceBetween keeps the heading and editor at the top
        // and pushes the button to the bottom.
        Column(
            Modifier
                .fillMaxSize()
                .padding(
                    horizontal = LocalPadding.current.dsPaddingHorizontalSize200,
                    vertical = 0.dp
                )
                .padding(
                    bottom = LocalPadding.current.dsPaddingGapSize400
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize200),
                horizontalAlignment = Alignment.Start
            ) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    androidx.compose.material3.Text(
                        text = stringResource(R.string.book_trip_native_travelers),
                        color = colors.textAndIcon.standard,
                        style = TextStyle().applyTypography(typography.headingXs)
                    )
                }
                // This zero-height spacer is still a child of the spacedBy column, so it adds a
                // second gap and the heading-to-editor space becomes two dsPaddingGapSize200
                // steps.
                Spacer(Modifier.height(0.dp))
                // The controller is rebuilt on each recomposition from the latest counts, so the
                // editor always shows what the caller currently holds.
                TravelersContent(
                    colors = colors,
                    controller = TravelersContentController(
                        counts = counts,
                        onCountsChange = onCountsChange
                    ),
                    onInfoSelected = onInfoSelected
                )
            }
            // Primary button that applies the counts; enabled only for a valid selection
            val isEnabledState = androidx.compose.runtime.rememberUpdatedState(counts.total > 0 && counts.lapInfants <= counts.adults)
            // The button is enabled only when there is at least one traveler and lap infants do
            // not outnumber adults. For example, 2 adults and 3 lap infants disable it, as does a
            // total of 0. rememberUpdatedState gives the button a State that is refreshed on every
            // recomposition, and onClick sends the counts from the latest composition.
            ThemedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LocalPadding.current.dsPaddingTopSize600),
                variant = ThemeButtonVariant.primary,
                enabled = isEnabledState,
                onClick = { onApply(counts) }
            ) {
                // The label uses the body typography, while the heading above uses headingXs.
                androidx.compose.material3.Text(
                    text = stringResource(R.string.book_trip_native_continue),
                    style = TextStyle().applyTypography(typography.bodyDefault)
                )
            }
        }
    }
}
