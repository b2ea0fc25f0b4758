/*
 * Renders a full-width outlined card that opens a Material 3 dropdown listing the given items and
 * reports the one the user picks. CustomDropDownMenu keeps two pieces of local Compose state:
 * whether the menu is open, and which item is selected. The selected item starts as the first one
 * whose code matches selectedCode. The card shows either the bare label or, once something is
 * selected, a two-line label built by ToggleOutlineCardLabel. Choosing a menu entry updates the
 * selection, closes the menu and then calls onSelectedItem, in that order.
 */
package com.ixleto.android.activities.idv.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DropDownMenuItem
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * A reusable custom drop down menu
 *
 * @param textLabel The label shown on the menu
 * @param items Defines the list of items for the drop down menu
 * @param selectedCode Defines the code of the item you want to be pre-selected by the drop 
 * down menu if any
 * @param onSelectedItem The action that should be performed when the user
 * selects an item in the drop down menu, the item that was selected should be received
 * as the result of this action
 */
@Suppress("LongMethod")
@Composable
fun CustomDropDownMenu(
    textLabel: String,
    items: List<DropDownMenuItem>,
    selectedCode: String = "",
    onSelectedItem: (DropDownMenuItem) -> Unit,
) {
    // Open/closed flag shared by the card, which opens or toggles it, and the menu, which clears
    // it on dismiss or on a pick.
    var expanded by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on items and selectedCode, so a change to either re-runs the lookup and replaces any
    // pick the user made. For example, items coded VACATION and BUSINESS with selectedCode
    // BUSINESS start on the second item. When no code matches, selection starts as null.
    var selection by remember(items, selectedCode) {
        mutableStateOf(
            value = items.firstOrNull {
                it.code == selectedCode
            },
        )
    }

    // The Box holds both the card and the menu, so the DropdownMenu is positioned relative to this
    // full-width Box.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Two click paths reach expanded: the card's onClick flips it, while the clickable
        // modifier, drawn with a null indication, only sets it to true.
        OutlinedCard(
            onClick = { expanded = !expanded },
            shape = RoundedCornerShape(
                Dimensions.CornerRadius.XXS
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = Dimensions.Elevation.NO_ELEVATION,
            ),
            colors = CardDefaults.outlinedCardColors(
                containerColor = Color.White,
                contentColor = colorResource(id = R.color.ixrerex_subtext),
            ),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    null,
                    onClick = { expanded = true },
                )
                .border(
                    width = Dimensions.Thickness.S,
                    color = colorResource(id = R.color.ixrerex_subtext),
                    shape = RoundedCornerShape(
                        Dimensions.Thickness.ML,
                    ),
                ),
        ) {
            // The minimum height keeps the row the same height whether it shows one line of label
            // or the two-line selected state.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LocalContentGap.current
                            .dsContentGapHorizontalSize200,
                    )
                    .heightIn(min = Dimensions.Ixrerex.TEXT_HEIGHT),
            ) {
                // With a selection, the label shrinks to a caption above the chosen item's name.
                // Otherwise the run branch shows the label alone in body style.
                selection?.let {
                    ToggleOutlineCardLabel(
                        label = textLabel,
                        selectedText = it.name,
                    )
                } ?: run {
                    Text(
                        text = textLabel,
                        color = colorResource(
                            id = R.color.ixrerex_subtext,
                        ),
                        textAlign = TextAlign.Start,
                        style = AlaskaLocalTypography.current.textBodyDefault,
                    )
                }
                // The weighted spacer takes all remaining width, which pushes the chevron to the
                // trailing edge.
                Spacer(Modifier.weight(1f))
                Icon(
                    painter = painterResource(id = R.drawable.chevron_down),
                    contentDescription = stringResource(
                        id = R.string.ixrerex_dropdown,
                    ),
                )
            }
        }

        // onDismissRequest fires on an outside tap or back press and only closes the menu; the
        // selection is left unchanged.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.White,
        ) {
            // An empty list still opens the menu, but with no entries, so onSelectedItem can never
            // be called.
            if (items.isNotEmpty()) {
                items.forEach {
                    // The click handler stores the item locally before calling the callback, so
                    // the card shows the new name even if the caller does nothing with it.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = it.name,
                                color = colorResource(
                                    id = R.color.ixrerex_subtext,
                                ),
                                textAlign = TextAlign.Start,
                                style = AlaskaLocalTypography.current.textBodyDefault,
                            )
                        },
                        onClick = {
                            selection = it
                            expanded = false
                            onSelectedItem(it)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Stacks the caption-sized label over the selected text in a darker color, with a small top gap
 * between the two lines.
 */
@Composable
fun ToggleOutlineCardLabel(
    label: String,
    selectedText: String,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(color = Color.White)
            .padding(
                vertical = LocalContentGap.current
                    .dsContentGapHorizontalSize100,
            ),
    ) {
        Text(
            text = label,
            color = colorResource(
                id = R.color.ixrerex_subtext,
            ),
            textAlign = TextAlign.Start,
            style = AlaskaLocalTypography.current.textBodyXs,
        )
        // The primary text color sets the chosen value apart from the subtext-colored caption
        // above it.
        Text(
            text = selectedText,
            color = colorResource(
                id = R.color.text_on_light_primary,
            ),
            textAlign = TextAlign.Start,
            style = AlaskaLocalTypography.current.textBodyDefault,
            modifier = Modifier
                .padding(
                    top = LocalContentGap.current
                        .dsContentGapHorizontalSize50,
                ),
        )
    }
}

/**
 * This preview passes no selectedCode and ignores the picked item, so any change in the preview
 * comes only from the component's own state.
 */
@Preview(showBackground = true)
@Composable
fun CustomDropDownPreview() {
    val mockData = listOf(
        DropDownMenuItem("VACATION", "Tourism / Vacation"),
        DropDownMenuItem("BUSINESS", "Business"),
        DropDownMenuItem("EMP", "Employment"),
        DropDownMenuItem("DUTY", "Duty"),
    )
    CustomDropDownMenu(
        textLabel = "Reason for Travel",
        items = mockData,
        onSelectedItem = { item -> },
    )
}
