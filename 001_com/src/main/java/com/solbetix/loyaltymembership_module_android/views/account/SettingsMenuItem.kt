package com.solbetix.loyaltymembership_module_android.views.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ContactSupport
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

/**
 * A customizable menu item component for a list of settings.
 *
 * It occupies the full width of its container.
 *
 * @param modifier The modifier to be applied to the item's container.
 * @param icon An optional icon to display at the start of the item.
 * @param title The main text of the menu item.
 * @param onClick The callback to be invoked when the item is clicked. This also handles disabled state.
 * @param showChevron Whether to show the navigation chevron icon.
 * @param useCard If true, wraps the content in a [Card]; otherwise, just a [Box].
 * @param enabled Controls the enabled state of the item. When false, click events are ignored.
 * @param backgroundColor The background color of the item's container. Defaults to [surfaceDefault].
 */
@Composable
fun SettingsMenuItem(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    onClick: () -> Unit,
    showChevron: Boolean = true,
    useCard: Boolean = true,
    enabled: Boolean = true,
    backgroundColor: Color = surfaceDefault
) {
    // Shared by the Card and Box branches so the row looks the same in both. The caller's modifier
    // goes on the outer container, not on this Row.
    val content = @Composable {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = enabled,
                    onClick = {
                        if (enabled) {
                            // Runs only when enabled is true, so a disabled item never calls
                            // onClick.
                            onClick()
                        }
                    }
                )
                .background(backgroundColor) // Apply the background color
                .padding(Padding.size200),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no icon, the spacer is skipped too, so the title starts at the row's padding
            // edge.
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = textIconMuted
                )
                Spacer(modifier = Modifier.width(Padding.size100))
            }

            // weight(1f) gives the title all width left over after the icon and chevron. A long
            // title wraps instead of pushing the chevron off the end.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                color = textIconDefault,
                style = FontTextStyles.bodyDefault
            )

            // The leading icon has no content description, but the chevron does, built from the
            // title, e.g. "Go to Contact Support".
            if (showChevron) {
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = "Go to $title",
                    modifier = Modifier.size(24.dp),
                    tint = textIconMuted
                )
            }
        }
    }

    // The card's container colour is also backgroundColor and its elevation is zero, so it shows
    // no shadow or second colour around the row.
    if (useCard) {
        Card(
            modifier = modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = backgroundColor // Apply background color to the card
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            content()
        }
    } else {
        // The caller's modifier is applied as given here, without the fillMaxWidth the Card branch
        // adds.
        Box(modifier = modifier) {
            content()
        }
    }
}

/**
 * Preview of the disabled state, where taps are ignored.
 */
@Preview(showBackground = true)
@Composable
fun SettingsMenuItemPreview() {
    SettingsMenuItem(
        icon = Icons.AutoMirrored.Filled.ContactSupport,
        title = "Contact Support (Disabled)",
        onClick = {},
        enabled = false
    )
}
