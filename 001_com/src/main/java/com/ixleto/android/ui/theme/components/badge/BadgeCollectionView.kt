/*
 * Renders a fixed showcase of ten badge styles, stacked top to bottom, each beside a text label
 * naming it. The single composable builds one Column whose children alternate between a Row and a
 * 16 dp vertical Spacer, so the on-screen order is exactly the order of the calls below. Every
 * badge gets the same sample text, so only the styling differs from row to row. No state is held
 * or passed in, and each recomposition redraws the same layout.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography

@Composable
fun BadgeCollectionScreen() {
    // The 16 dp padding applies on all four sides. With Top arrangement and Start alignment, the
    // rows pack against the top-left corner instead of spreading over the available height.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Default Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each Row is only as wide as its own content, so where the label starts depends on
            // this badge's width. Labels in different rows only line up if their badges happen to
            // share a width.
            DefaultBadge(text = "Badge Text")
            // This fixed 8 dp gap separates the badge from its label. Because the row centers its
            // children vertically, a label shorter than its badge sits on the badge's midline.
            Spacer(modifier = Modifier.width(8.dp))
            // Each row reads the style through .current, so every label reflects the typography
            // value in effect where this screen is composed.
            Text(
                text = "Default Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        // These 16 dp spacers separate consecutive rows. Adding a badge variant means adding both
        // a Row and a matching Spacer to keep the spacing even.
        Spacer(modifier = Modifier.height(16.dp))

        // Error Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            ErrorBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Error Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Success Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            SuccessBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Success Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Warning Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            WarningBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Warning Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Accent Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            AccentBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Accent Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Emphasis Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            EmphasisBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Emphasis Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Subtle Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            SubtleBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Subtle Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Info Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            InfoBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Info Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Advisory Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdvisoryBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Advisory Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Outlined Badge
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedBadge(text = "Badge Text")
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Outlined Badge",
                style = alaskaLocalTypography.current.textBodySmEmphasis
            )
        }

        // This spacer also follows the final row, so the bottom edge gets 16 dp from it plus 16 dp
        // of padding, 32 dp in total, against 16 dp at the top.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
