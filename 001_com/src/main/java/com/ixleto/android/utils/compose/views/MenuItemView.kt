/*
 * Renders a full-width, tappable menu row inside a square-cornered card. The title sits on the
 * left and, when enabled, an icon sits on the right. Spacing, text style, text color and icon
 * resource all come from MenuItemConfig, and the preview builds one row from a title alone.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.MenuItemConfig
import com.ixleto.android.utils.compose.resource.Dimensions

import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun MenuItemView(menuItemConfig: MenuItemConfig, onClick: () -> Unit) {
    // clickable sits on the card's own modifier, so a tap anywhere on the card, padding included,
    // triggers onClick.
    Card(
        modifier = Modifier
            .background(colorResource(id = R.color.white))
            .clickable {
                onClick()
            },
        shape = RoundedCornerShape(Dimensions.CornerRadius.NO_RADIUS)
    ) {
        // End padding is fixed at zero and SpaceBetween pushes the icon to the far right, so it
        // sits flush against the card's edge whatever the title length.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = menuItemConfig.paddingStart,
                    top = menuItemConfig.paddingTop,
                    end = 0.dp,
                    bottom = menuItemConfig.paddingBottom,
                ),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // textColor holds a color resource id, resolved through colorResource, not a Color
            // value.
            Text(
                text = menuItemConfig.menuItemTitle,
                color = colorResource(menuItemConfig.textColor),
                style = menuItemConfig.textStyle
            )

            // menuIconId is only loaded when showMenuIcon is true, so it is never resolved for
            // rows without an icon.
            if (menuItemConfig.showMenuIcon) {
                // Color.Unspecified applies no tint, so the drawable keeps its own colors.
                Icon(
                    painter = painterResource(id = menuItemConfig.menuIconId),
                    contentDescription = "RightIcon",
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun BaggageMenuItemPreview() {
    // Only the title is passed, so every other field uses its constructor default.
    val menuItemConfig = MenuItemConfig(
        "Item 1"
    )
    MenuItemView(menuItemConfig = menuItemConfig) {}
}
