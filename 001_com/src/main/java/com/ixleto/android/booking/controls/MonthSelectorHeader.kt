/*
 * Renders a booking month-picker header: a tappable month label that opens a dropdown of months,
 * beside a pair of arrow buttons that step to the previous or next month. Both controls read the
 * shown month, the range bounds and the arrow enablement from the shared MonthSelectorState, and
 * send choices back through its onMonthSelected, onPrev and onNext callbacks. The header itself
 * keeps only the dropdown's open flag. The current YearMonth is read on every composition and
 * decides which months and arrows are greyed out.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.booking.models.MonthSelectorState
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding
import java.time.YearMonth
import java.time.format.DateTimeFormatter

@Composable
fun MonthSelectorHeader(
    colors: BasicTokens.ColorTokens,
    state: MonthSelectorState
) {
    // SpaceBetween puts the label dropdown at the start edge and the arrow pair at the end edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
       MonthSelectorDropDownControl(colors,state)
        MonthSelectorCaretControl(colors,state)
    }
}


@Composable
private fun MonthSelectorDropDownControl(
    tokens: BasicTokens.ColorTokens,
    state: MonthSelectorState
) {
    // This is read again on every recomposition, not remembered, so past months become disabled
    // once the calendar month changes and the header recomposes.
    val now = YearMonth.now()

    val color = tokens.textAndIcon.standard
    val textColor = tokens.textAndIcon.standard
    val color2 = tokens.textAndIcon.disabled

    val pattern = "MMMM yyyy"
    // ofPattern uses the default locale, so the label shows the full month name in the device
    // language, followed by the four-digit year.
    val monthLabelFMT = DateTimeFormatter.ofPattern(pattern)
    val monthLabel = state.displayMonth.format(monthLabelFMT)
    // The label is passed as the format argument, so screen readers announce which month is
    // currently shown.
    val changeMonthDescription =
        stringResource(R.string.book_trip_native_change_month, monthLabel)

    // This is set true by tapping the label row, and false on dismiss or after a selection.
    var expanded by remember { mutableStateOf(false) }
    val typo = currentThemeTypography()

    // These bounds key the remember below. For example, a range from November to February yields
    // 14 candidates, of which only November, December, January and February pass the filter. With
    // a range wider than 14 months, the later months never appear.
    val minM = state.minMonth
    val maxM = state.maxMonth
    // Up to 14 months starting at the minimum month, kept within the selectable range
    val months = remember(minM, maxM) {
        (0..13).map { state.minMonth.plusMonths(it.toLong()) }
            .filter { it >= state.minMonth && it <= state.maxMonth }
    }

    Box {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .semantics {
                    // The role and description sit on the whole row, so the label and the icon are
                    // announced as one button.
                    role = Role.Button
                    contentDescription = changeMonthDescription
                }
                .clickable { expanded = true }
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = monthLabel,
                color = textColor,
                style = TextStyle().applyTypography(typo.headingSm)
            )
            Icon(
                painter = painterResource(id = R.drawable.mtrl_ic_arrow_drop_down),
                contentDescription = stringResource(R.string.book_trip_native_change_month_short),
                modifier = Modifier.size(18.dp),
                tint = color
            )
        }
        // Inside the Box, the menu is anchored to the label row above it.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            (months).forEach { m ->
                // Months before the current one are listed but can't be selected
                val enabled = !m.isBefore(now)
                // Choosing an enabled month reports it to the state and closes the menu. The
                // enabled check in onClick also keeps a disabled item from doing anything.
                DropdownMenuItem(
                    onClick = {
                        if (enabled) {
                            state.onMonthSelected(m)
                            expanded = false
                        }
                    },
                    enabled = enabled
                ) {
                    // A new formatter is built for each item, using the same pattern as the header
                    // label.
                    val text = m.format(DateTimeFormatter.ofPattern("MMMM yyyy"))

                    Text(
                        text = text,
                        color = if (enabled) textColor else color2,
                        style = TextStyle().applyTypography(typo.bodyDefault)
                    )
                }
            }
        }
    }
}


@Composable
private fun MonthSelectorCaretControl(tokens: BasicTokens.ColorTokens,
                                      state: MonthSelectorState
) {
    val textColor = tokens.textAndIcon.standard
    val now = YearMonth.now()
    // Going back depends on today's month passed in, while going forward is decided by the state
    // alone.
    val prevEnabled = state.isPrevEnabled(now)
    val nextEnabled = state.isNextEnabled()
    val spacing = localPadding.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(
            space = spacing.dsPaddingGapSize150,
        ),
        verticalAlignment = Alignment.Top,
    ) {
        // The down-arrow icon is rotated 90 degrees to point left for previous, and the next icon
        // uses minus 90 to point right.
        Icon(
            imageVector = Icons.Outlined.KeyboardArrowDown,
            contentDescription = stringResource(R.string.book_trip_native_previous_month),
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .semantics {
                    role = Role.Button
                }
                .clickable(enabled = prevEnabled) { state.onPrev() }
                .graphicsLayer { rotationZ = 90f },
            tint = if (prevEnabled) textColor else textColor.copy(alpha = 0.38f)
        )
        Icon(
            imageVector = Icons.Outlined.KeyboardArrowDown,
            contentDescription = stringResource(R.string.book_trip_native_next_month),
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .semantics {
                    role = Role.Button
                }
                .clickable(enabled = nextEnabled) { state.onNext() }
                .graphicsLayer { rotationZ = -90f },
            tint = if (nextEnabled) textColor else textColor.copy(alpha = 0.38f)
        )
    }
}
