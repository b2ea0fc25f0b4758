/*
 * Draws a tappable date card for a trip booking form from a DateSelectionCardConfig: a colored
 * header strip with the label and an optional check icon, the date text below it, and a helper
 * line under the card. DateSelectionCard works out the shown title and all colors from the
 * isRoundTrip, selected and focused flags. It passes the config and that title to
 * DateSelectionCardHeader, so the label color and check icon follow the same rules as the strip
 * color. Accessibility is set once on the outer card, which merges its children, while the inner
 * texts clear their own semantics so nothing is read twice. Taps go to config.onClick, and the
 * card keeps no state of its own.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.dimensions.components.Padding
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Must be called inside a Row, because scope supplies weight(1f), so the card shares the Row's
 * remaining width with any other weighted siblings.
 */
@Composable
internal fun DateSelectionCard(
    scope: RowScope,
    tokens: BasicTokens.ColorTokens,
    config: DateSelectionCardConfig,
) {
    // An unselected, unfocused return card in a round trip shows no date
    val dateTitle = if (config.isRoundTrip && !config.selected && !config.focused) "" else config.dateText
    // This compares the title rather than the flags, so an empty config.dateText also counts as no
    // selection and gets the grey strip and subtle border.
    val noSelect = dateTitle == ""
    val theme = currentThemeTypography()
    val borderThickness = if (config.focused) 2.dp else 1.dp

    val bgColor = tokens.surface.standard

    // Strip color is checked in order: an empty title gives neutralMedium, a focused round-trip
    // card or an unselected one-way card gives accent1Subtle, and anything else gives brand
    // primary. Example: a one-way card that is selected but not focused falls to brand primary,
    // and the header then uses inverse text on it.
    val dateContainerBgColor: Color = when {
        noSelect -> tokens.surface.neutralMedium
        (config.isRoundTrip && config.focused) || (!config.isRoundTrip && !config.selected) -> tokens.surface.accent1Subtle
        else -> tokens.brand.primary
    }

    val selectDateStr = stringResource(R.string.book_trip_native_select_date)

    // The text is muted only when the date text exactly equals the localized select-date string,
    // so this depends on the caller passing that same resource as the placeholder.
    val selectADateTextColor: Color = when {
        config.dateText == selectDateStr -> tokens.textAndIcon.muted
        else -> tokens.textAndIcon.standard
    }

    val borderColor: Color = when {
        noSelect -> tokens.border.subtle
        else -> tokens.brand.primary
    }

    // A screen reader hears a fuller prompt in place of the placeholder, and any real date is read
    // as it is.
    val tempInputContainerContentClearDescription = if (config.dateText == selectDateStr) {
        stringResource(R.string.book_trip_native_please_select_date)
    } else {
        config.dateText
    }
    val selectedDesc = stringResource(R.string.book_trip_native_selected, config.label)
    val notSelectedDesc = stringResource(R.string.book_trip_native_not_selected, config.label)
    // The state wording follows focused, not selected, so a selected but unfocused card is
    // announced with the not-selected string.
    val stateDesc = if (!config.focused) notSelectedDesc else selectedDesc

    Column(
        modifier = with(scope) { Modifier.weight(1f) },
        verticalArrangement = Arrangement.spacedBy(localPadding.current.dsPaddingGapSize300),
        horizontalAlignment = Alignment.Start,
    ) {
        // mergeDescendants here, together with clearAndSetSemantics on both inner texts, makes the
        // whole card a single button node whose only spoken text is the description and state set
        // below.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(Dimensions.CornerRadius.S))
                .border(
                    borderThickness,
                    borderColor,
                    RoundedCornerShape(Dimensions.CornerRadius.S)
                )
                .background(bgColor)
                .semantics(mergeDescendants = true) {
                    role = Role.Button
                    contentDescription = tempInputContainerContentClearDescription
                    stateDescription = stateDesc
                }
                .clickable {
                    config.onClick()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the top corners are rounded, so the strip sits flush against the date text
            // below it inside the outer rounded border.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = Dimensions.CornerRadius.S,
                            topEnd = Dimensions.CornerRadius.S,
                        )
                    )
                    .background(dateContainerBgColor),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = localPadding.current.dsPaddingHorizontalSize200,
                            top = localPadding.current.dsPaddingTopSize75,
                            end = localPadding.current.dsPaddingHorizontalSize150,
                            bottom = localPadding.current.dsPaddingBottomSize50
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DateSelectionCardHeader(
                        tokens = tokens,
                        config = config,
                        dateTitle = dateTitle,
                    )
                }
            }
            // This shows dateTitle, not dateText, so an idle return card in a round trip renders
            // an empty line that still keeps the card's height.
            Text(
                text = dateTitle,
                modifier = Modifier
                    .clearAndSetSemantics {}
                    .padding(
                        horizontal = localPadding.current.dsPaddingHorizontalSize200,
                        vertical = localPadding.current.dsPaddingVerticalSize150
                    ),
                style = TextStyle().applyTypography(theme.bodyLg),
                color = selectADateTextColor,
            )
        }
        // The helper sits outside the clickable card, below it in the spaced column, so tapping it
        // does not call onClick.
        DateSelectionCardHelperText(
            tokens = tokens,
            config = config,
        )
    }
}

/**
 * Fills the strip's Row, where SpaceBetween pushes the check icon to the end opposite the label.
 */
@Composable
private fun DateSelectionCardHeader(
    tokens: BasicTokens.ColorTokens,
    config: DateSelectionCardConfig,
    dateTitle: String,
) {
    val theme = currentThemeTypography()
    val color = tokens.status.successSubtle
    // This uses the same condition as the strip's accent1Subtle branch plus the empty-title case,
    // so standard text sits on the light strips and inverse text appears only on the brand primary
    // strip.
    val labelColor = if (
        ((config.isRoundTrip && config.focused) || (!config.isRoundTrip && !config.selected))
        || dateTitle == ""
    ) {
        tokens.textAndIcon.standard
    } else {
        tokens.textAndIcon.inverse
    }
    Text(
        text = config.label,
        modifier = Modifier.clearAndSetSemantics {},
        style = TextStyle().applyTypography(theme.bodyLg),
        color = labelColor,
        fontWeight = FontWeight.Normal,
    )
    // Because && binds tighter than ||, this means selected and either one-way or not focused, so
    // a focused round-trip card hides the check even when it is selected. Example: round trip,
    // selected and focused shows no icon.
    if ((config.isRoundTrip && !config.focused && config.selected) || !config.isRoundTrip && config.selected) {
        Box(contentAlignment = Alignment.Center) {
            // contentDescription is null because the outer card's description and state already
            // speak for the selection.
            Icon(
                painter = painterResource(id = R.drawable.ic_solid_check),
                modifier = Modifier.size(16.dp),
                tint = color,
                contentDescription = null,
            )
        }
    }
}

/**
 * Reserves a line under the card for a prompt that only the focused card shows.
 */
@Composable
private fun DateSelectionCardHelperText(
    tokens: BasicTokens.ColorTokens,
    config: DateSelectionCardConfig,
) {
    val theme = currentThemeTypography()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Any type other than Depart gets the return-date prompt.
        val msg = when {
            !config.focused -> ""
            config.type == CardSelectionType.Depart -> stringResource(R.string.book_trip_native_select_departure_date)
            else -> stringResource(R.string.book_trip_native_select_return_date)
        }
        Text(
            text = msg,
            modifier = Modifier
                .padding(start = localPadding.current.dsPaddingLeftSize200)
                .graphicsLayer {
                    // Keep the space reserved but hide the text when there is no message
                    alpha = if (msg.isBlank()) 0f else 1f
                },
            style = TextStyle().applyTypography(theme.bodySm),
            fontWeight = FontWeight.Medium,
            color = tokens.textAndIcon.standard,
        )
    }
}
