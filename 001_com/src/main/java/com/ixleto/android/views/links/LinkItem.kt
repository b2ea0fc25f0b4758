/*
 * Draws a full-width tappable link row: the text on the left and a chevron icon on the right, with
 * an optional divider line underneath. All spacing comes from the theme's LocalPadding values, and
 * one click handler on the outer Column covers both the row and the divider.
 */
package com.ixleto.android.views.links

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.dimensions.LocalPadding

/**
 * Fixed content descriptions for the chevron icon and the divider, so semantics lookups can match
 * these nodes by value.
 */
internal const val DESCRIPTION_LINK_ICON = "LINK_ICON"
internal const val DESCRIPTION_LINK_ITEM_DIVIDER = "LINK_ITEM_DIVIDER"

/**
 * Composable used to display a link item.
 *
 * Content
 * - Text
 * - Icon at the right side
 *
 * @param modifier Apply Modifier options
 * @param displayText Text for the item
 * @param dividerColor Color of the divider line
 * @param showDivider Set to false if there no divider is wanted
 * @param style Style using in the Text
 * @param iconTint Tint color of the icon
 */
@Composable
fun LinkItem(
    modifier: Modifier = Modifier,
    displayText: String,
    dividerColor: Color,
    showDivider: Boolean = true,
    style: TextStyle?,
    iconTint: Color,
    onClick: () -> Unit,
) {
    // The clickable modifier is on the Column, so a tap on the divider strip below the row also
    // fires onClick.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bottom padding uses the Size100 value while the other sides use Size200, so the
        // divider sits closer to the text than the text sits to the top.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = LocalPadding.current.dsPaddingLeftSize200,
                    top = LocalPadding.current.dsPaddingTopSize200,
                    end = LocalPadding.current.dsPaddingRightSize200,
                    bottom = LocalPadding.current.dsPaddingBottomSize100,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1F) gives the text all width the icon does not take, pushing the icon to the
            // right edge. Its Bottom alignment overrides the Row's Top. A null style falls back to
            // LocalTextStyle.current.
            Text(
                text = displayText,
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .weight(1F),
                style = style ?: LocalTextStyle.current,
            )
            // The icon is centered vertically whatever height the text wraps to.
            Icon(
                painter = painterResource(id = R.drawable.chevron_right),
                contentDescription = DESCRIPTION_LINK_ICON,
                modifier = Modifier.align(Alignment.CenterVertically),
                tint = iconTint,
            )
        }
        if (showDivider) {
            // The divider is inset horizontally and is 1dp thick. It has no text, so its semantics
            // description is the only label it exposes.
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = LocalPadding.current.dsPaddingHorizontalSize200)
                    .semantics { contentDescription = DESCRIPTION_LINK_ITEM_DIVIDER },
                thickness = 1.dp,
                color = dividerColor,
            )
        }
    }
}
