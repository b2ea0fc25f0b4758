/*
 * Renders the trip booking form without holding form state of its own. Every shown value comes
 * from BookTripNativeUiState, and user actions go back through onEvent as BookTripNativeUiEvent
 * values, except the points toggle, which has its own callback. The layout is a full-height
 * column: the upper part scrolls and holds a summary surface followed by two expandable sections,
 * one for a discount code and one for an upgrade choice. A divider and a submit button stay fixed
 * below the scrolling area. Expansion flags, field text and selection all live in the state
 * object, so the caller must pass updated state back before any toggle or edit shows.
 */
package com.ixleto.android.booking.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.ixleto.android.R
import com.ixleto.android.booking.ExpandableSection
import com.ixleto.android.booking.sheets.UpgradeContent
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.booking.utilities.BookTripNativeUiState
import com.ixleto.android.theme.ThemedButton
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

/**
 * The colors, uiColors and typography tokens are handed down to the children as given, rather than
 * read from a theme inside this function.
 */
@Composable
fun BookTripFormContent(
    uiState: BookTripNativeUiState,
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    onUsePointsToggle: (Boolean) -> Unit,
    onEvent: (BookTripNativeUiEvent) -> Unit,
) {
    // Spacing values come from a composition local, so a LocalPadding value must be provided above
    // this composable.
    val padding = LocalPadding.current
    val scroll = rememberScrollState()
    val dynamicBackgroundColor = colors.surface.inverse
    val neutralSubtleColor = colors.surface.neutralSubtle
    val paddingHorizontal = padding.dsPaddingHorizontalSize200
    val paddingGapSize200 = padding.dsPaddingGapSize200

    // The inner column has weight 1f, so the divider and button are measured first and the
    // scrolling area gets only the height left over. This keeps the button on screen however long
    // the form grows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(neutralSubtleColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Scrollable content - takes remaining available space
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scroll),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The surface color is transparent, so the inverse surface color set by the background
            // modifier is what shows behind the summary.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(dynamicBackgroundColor),
                color = Color.Transparent
            ) {
                // The padding values and onUsePointsToggle are passed only to this child; the
                // sections below use onEvent alone.
                BookTripFormSurfaceContent(
                    paddingHorizontal = paddingHorizontal,
                    padding = padding,
                    paddingGapSize200 = paddingGapSize200,
                    uiState = uiState,
                    onEvent = onEvent,
                    tokens = uiColors,
                    colors = colors,
                    typography = typography,
                    onUsePointsToggle = onUsePointsToggle
                )
            }

            // The sections use the same 200 gap as the summary, with a larger top inset (300) than
            // bottom inset (150).
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingHorizontal)
                    .padding(top = padding.dsPaddingTopSize300, bottom = padding.dsPaddingGapSize150),
                verticalArrangement = Arrangement.spacedBy(paddingGapSize200),
                horizontalAlignment = Alignment.Start
            ) {
                // A toggle sends the new expanded value as an event. The section opens or closes
                // only after the caller updates discountExpanded.
                val discountTitle = stringResource(R.string.book_trip_native_apply_discount_code)
                ExpandableSection(
                    title = discountTitle,
                    expanded = uiState.discountExpanded,
                    onToggle = { onEvent(BookTripNativeUiEvent.DiscountExpandedChanged(it)) }
                ) {
                    // takeIf turns blank alert strings into null, so a title of "" or "   " passes
                    // no error message and the field shows none.
                    DiscountContent(
                        colors = colors,
                        value = uiState.discountCode,
                        onValueChange = {
                            onEvent(BookTripNativeUiEvent.DiscountCodeChanged(it))
                        },
                        errorMessage = uiState.discountAlertTitle.takeIf { it.isNotBlank() },
                        helperText = uiState.discountAlertMessage.takeIf { it.isNotBlank() }
                    )
                }

                val upgradeTitle = stringResource(R.string.book_trip_native_select_upgrade_type)
                ExpandableSection(
                    title = upgradeTitle,
                    expanded = uiState.upgradeExpanded,
                    onToggle = { onEvent(BookTripNativeUiEvent.UpgradeExpandedChanged(it)) }
                ) {
                    // The upgrade options, current selection, inline error, labels and usePoints
                    // flag all come from state. Picking an option emits UpgradeSelected with the
                    // chosen value.
                    UpgradeContent(
                        tokens = colors,
                        upgradeOptions = uiState.upgradeOptions,
                        selectedUpgrade = uiState.selectedUpgrade,
                        onUpgradeSelected = { onEvent(BookTripNativeUiEvent.UpgradeSelected(it)) },
                        upgradeInlineError = uiState.upgradeInlineError,
                        labels = uiState.labels,
                        usePoints = uiState.usePoints
                    )
                }
            }
        }

        // Horizontal divider
        Divider()

        // Bottom button container
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface.standard)
                .padding(paddingHorizontal)
        ) {
            // The enabled flag is remembered once with the value true and is not changed in this
            // function. A click only emits SubmitClicked.
            ThemedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(padding.dsPaddingTopSize600),
                variant = ThemeButtonVariant.primary,
                enabled = remember { mutableStateOf(true) },
                onClick = { onEvent(BookTripNativeUiEvent.SubmitClicked) },
                content = {
                    BookTripSubmitButtonContent(typography)
                }
            )
        }
    }
}
