package com.ixleto.android.booking.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Modal bottom sheet for flight search that expands fully when shown, with an optional
 * header showing the title and a close button above the content.
 */
@Composable
fun FlightSearchModalSheet(
    colors: BasicTokens.ColorTokens,
    modifier: Modifier = Modifier,
    state: FlightSearchModalState,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    ),
    dragHandle: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The scope belongs to this composition, so a hide launched from closeSheet is cancelled if
    // the sheet leaves the composition mid-animation.
    val scope = rememberCoroutineScope()
    val typography = currentThemeTypography()
    // The description is resolved here because stringResource is composable and cannot be called
    // inside the semantics block below.
    val dragHandleDescription = stringResource(R.string.book_trip_native_drag_handle)

    // This built-in 32 by 4 dp rounded bar is used only when the caller passes no dragHandle of
    // its own.
    val resolvedDragHandle = dragHandle ?: {
        Box(
            modifier = Modifier
                .padding(vertical = LocalPadding.current.dsPaddingVerticalSize200)
                .width(32.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(colors.surface.neutralMedium)
                .semantics(mergeDescendants = false) {
                    // Screen readers announce the handle with this text; with mergeDescendants
                    // false it stays a separate node instead of merging into a parent.
                    contentDescription = dragHandleDescription
                },
        )
    }

    // Hides the sheet and reports dismissal once it is no longer visible.
    fun closeSheet() {
        // hide() suspends until the collapse animation finishes, so dismissal is reported only
        // afterwards and not as soon as it is requested.
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // invokeOnCompletion runs on cancellation as well as on normal completion; checking
            // isVisible keeps an interrupted hide that leaves the sheet on screen from reporting a
            // dismissal.
            if (!sheetState.isVisible) {
                state.onDismissRequest()
            }
        }
    }

    // The sheet stays in the composition only while state.show is true; if show turns false
    // directly, the sheet is removed at once, without the hide animation.
    if (state.show) {
        // Keyed on Unit, the effect runs once each time this branch enters the composition, so
        // showing the sheet again after show went false expands it again.
        LaunchedEffect(Unit) {
            sheetState.expand()
        }

        // Scrim taps, back presses and swipe dismissal all go through closeSheet, the same path as
        // the header's close button.
        ModalBottomSheet(
            onDismissRequest = ::closeSheet,
            modifier = modifier,
            sheetState = sheetState,
            dragHandle = resolvedDragHandle,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LocalPadding.current.dsPaddingHorizontalSize200,
                        vertical = LocalPadding.current.dsPaddingVerticalSize100,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header is optional; when showHeader is false, the content starts right at
                // the top of the padded column.
                if (state.showHeader) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The title is centred across the full width of the Box, not in the space
                        // left of the button, and a long title is cut to one line with an
                        // ellipsis.
                        Text(
                            text = state.title,
                            modifier = Modifier.align(Alignment.Center),
                            style = applyTypography(
                                font = TextStyle(),
                                typography = typography.headingXs,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )

                        // The button is pinned to the end edge of the same Box, so the title and
                        // the button share one row.
                        TextButton(
                            onClick = ::closeSheet,
                            modifier = Modifier.align(Alignment.CenterEnd),
                        ) {
                            Text(
                                text = stringResource(R.string.close),
                                color = colors.textAndIcon.standard,
                                style = applyTypography(
                                    font = TextStyle(),
                                    typography = typography.bodyLg,
                                ),
                            )
                        }
                    }
                }

                // The caller's content comes after the header and inherits the column's padding,
                // top arrangement and start alignment.
                content()
            }
        }
    }
}
