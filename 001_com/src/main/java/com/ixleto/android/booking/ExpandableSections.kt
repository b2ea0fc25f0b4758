/*
 * Draws a card-like section whose header toggles a body open and shut, while the caller owns the
 * open state. The component never flips `expanded` itself. Both the header row click and the round
 * toggle button call `onToggle(!expanded)`, and the caller must store that value and recompose for
 * anything to change. The `expanded` flag drives the border colour and width, the chevron
 * direction, the header's bottom padding, the accessibility state text, and whether `content` is
 * composed at all.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.booking.utilities.currentThemeColors
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.ThemedButton
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.ui.theme.dimensions.localPadding

/**
 * Expandable section component.
 *
 * - Brand-colored border when expanded, subtle border when collapsed
 * - Header padding taken from localPadding.current
 * - Title in bodyLg with Medium weight
 * - Optional subtitle in bodyDefault
 * - Toggle button with accessibility semantics
 * - Content area with localPadding.current horizontal and bottom padding
 */
@Composable
fun ExpandableSection(
    title: String,
    subtitle: String? = null,
    expanded: Boolean,
    onToggle: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    // Use centralized theme colors and typography
    val colors = currentThemeColors()
    // Typography supplies the `bodyLg` title style and the `bodyDefault` subtitle style; the
    // colours below come from the same theme lookup.
    val typography = currentThemeTypography()
    // The brand border marks the open state and the subtle border the closed state, picked in the
    // modifier chain below.
    val brandColor = colors.border.brand
    val defaultColor = colors.border.subtle
    // These localized strings become the header's `stateDescription`, so screen readers announce
    // open or closed apart from the title.
    val expandedText = stringResource(R.string.book_trip_native_expanded)
    val collapsedText = stringResource(R.string.book_trip_native_collapsed)
    
    // Chevron icons (up when expanded, down when collapsed)
    val chevronIcon = if (expanded) {
        // The chevron is chosen fresh on each recomposition: it points up while expanded and down
        // while collapsed.
        painterResource(R.drawable.ic_chevron_arrw_up)
    } else {
        painterResource(R.drawable.ic_chevron_arrow_down)
    }
    
    // Outer container with border styling
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .then(
                if (expanded) {
                    // The border shares the same 24dp corner radius as the clip above, so the
                    // outline follows the rounded edge. It is 1.5dp when open and 1dp when closed.
                    Modifier.border(1.5.dp, brandColor, RoundedCornerShape(24.dp))
                } else {
                    Modifier.border(1.dp, defaultColor, RoundedCornerShape(24.dp))
                }
            )
            .background(colors.surface.standard)
    ) {
        // Header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    // The whole header row is exposed as a button, so tapping anywhere on it
                    // toggles the section, not only the round button.
                    role = Role.Button
                    contentDescription = title
                    // For example, with `expanded` false the row reports `collapsedText`, and
                    // after the caller applies `onToggle(true)` it reports `expandedText`.
                    stateDescription = if (!expanded) collapsedText else expandedText
                }
                .clickable { onToggle(!expanded) }
                .padding(
                    top = localPadding.current.dsPaddingTopSize200,
                    start = localPadding.current.dsPaddingLeftSize200,
                    end = localPadding.current.dsPaddingRightSize200,
                    bottom = if (!expanded) localPadding.current.dsPaddingBottomSize200 else 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title and subtitle
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Main title (bodyLg + Medium)
                Text(
                    text = title,
                    style = TextStyle().applyTypography(typography.bodyLg),
                    color = colors.textAndIcon.standard,
                    fontWeight = FontWeight.Medium
                )
                // A null subtitle leaves only the title line, while an empty string still adds an
                // empty `Text`.
                if (subtitle != null) {
                    // The subtitle uses the muted colour so it reads as secondary to the title.
                    Text(
                        text = subtitle,
                        style = TextStyle().applyTypography(typography.bodyDefault),
                        color = colors.textAndIcon.muted
                    )
                }
            }
            
            // Toggle button
            ThemedButton(
                modifier = Modifier.size(36.dp),
                variant = ThemeButtonVariant.secondaryInverse,
                shape = CircleShape,
                contentPadding = PaddingValues(0.dp),
                onClick = { onToggle(!expanded) }
            ) {
                // The icon has no description of its own, because the header row's semantics
                // already carry the title and the open or closed state.
                Icon(
                    painter = chevronIcon,
                    contentDescription = null
                )
            }
        }
        
        // Content area
        if (expanded) {
            // While expanded, the header drops its bottom padding, and this box adds bottom
            // padding under the content instead, so the spacing sits below the body.
            Box(
                modifier = Modifier
                    .padding(horizontal = localPadding.current.dsPaddingHorizontalSize200)
                    .padding(bottom = localPadding.current.dsPaddingHorizontalSize200)
            ) {
                // The content is composed only while expanded, so any state it remembers is
                // discarded when the section collapses and rebuilt when it reopens.
                content()
            }
        }
    }
}
