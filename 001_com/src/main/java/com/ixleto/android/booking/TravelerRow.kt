/*
 * Draws one traveler-count row: a title, a muted subtitle, and a minus/count/plus stepper on the
 * right. When an info callback is supplied, the subtitle gains an inline info icon and becomes
 * tappable. TravelerRow reads all content, counts, enabled flags and callbacks from
 * TravelerRowConfig, and reads colors from the passed tokens. It hands the two stepper buttons to
 * DecrementButton and IncrementButton, which share the same 42dp circular themed-button setup and
 * use the row title in their spoken labels. No state is kept here, and taps are reported back only
 * through the config callbacks.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemedButton
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

/**
 * The stepper is measured first, and the weighted text column takes whatever width is left, so a
 * long title or subtitle wraps instead of pushing the buttons off screen.
 */
@Composable
internal fun TravelerRow(
    config: TravelerRowConfig,
    colors: BasicTokens.ColorTokens,
) {
    // Typography and the three text colors are resolved once and reused by every Text and Icon
    // below.
    val typography = currentThemeTypography()
    val textStandard = colors.textAndIcon.standard
    val textMuted = colors.textAndIcon.muted
    val textLinkStandard = colors.textAndIcon.linkStandard

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize50),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize200),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Marking this column as a traversal group makes screen readers read the title and
            // subtitle together before moving on to the stepper.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .semantics { isTraversalGroup = true },
                verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize50),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = config.title,
                    color = textStandard,
                    style = TextStyle().applyTypography(typography.heading2xs),
                )
                // When onInfo is non-null, the subtitle gets a space and a placeholder keyed
                // "infoIcon", with "[info]" as its alternate text. That key must match the key in
                // the inlineContent map below, or no icon is drawn in its place.
                val infoText = buildAnnotatedString {
                    append(config.subtitle)
                    if (config.onInfo != null) {
                        append(" ")
                        appendInlineContent("infoIcon", "[info]")
                    }
                }
                // This supplies the composable for the placeholder. The empty map in the else
                // branch pairs with the plain subtitle built above, which then holds no
                // placeholder to fill.
                val inlineContent = if (config.onInfo != null) {
                    mapOf(
                        "infoIcon" to InlineTextContent(
                            placeholder = Placeholder(
                                width = 16.sp,
                                height = 16.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                            )
                        ) {
                            // The placeholder is sized in sp and so follows the user's font scale,
                            // while the icon itself stays fixed at 16dp. Its spoken label includes
                            // the row title so each row's info icon can be told apart.
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = stringResource(
                                    R.string.book_trip_native_more_details,
                                    config.title,
                                ),
                                modifier = Modifier.size(16.dp),
                                tint = textLinkStandard,
                            )
                        },
                    )
                } else {
                    emptyMap()
                }
                // The whole subtitle, not only the icon, is the tap target. Its Button role lets
                // accessibility services announce it as actionable.
                Text(
                    text = infoText,
                    color = textMuted,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                    inlineContent = inlineContent,
                    modifier = if (config.onInfo != null) {
                        Modifier
                            .semantics { role = Role.Button }
                            .clickable(onClick = { config.onInfo() })
                    } else {
                        Modifier
                    },
                )
            }
            // This groups minus, count and plus so assistive traversal handles them as one unit
            // after the text column.
            Row(
                horizontalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize200),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.semantics { isTraversalGroup = true },
            ) {
                DecrementButton(
                    enabled = config.minusEnabled,
                    onDecrement = config.onDecrement,
                    title = config.title,
                )
                // The 24dp minimum width keeps a one-digit count from pulling the two buttons
                // closer together. Longer numbers can still widen it.
                Text(
                    text = config.count.toString(),
                    modifier = Modifier.widthIn(min = 24.dp),
                    textAlign = TextAlign.Center,
                    color = textStandard,
                    style = TextStyle().applyTypography(typography.headingSm),
                )
                IncrementButton(
                    enabled = config.plusEnabled,
                    onIncrement = config.onIncrement,
                    title = config.title,
                )
            }
        }
    }
}

/**
 * The enabled flag picks both the visual variant and the interactive state. It is wrapped in
 * rememberUpdatedState because ThemedButton takes a State. Content padding is zeroed so the icon
 * fits inside the 42dp circle.
 */
@Composable
fun DecrementButton(
    enabled: Boolean,
    onDecrement: () -> Unit,
    title: String,
) {
    ThemedButton(
        modifier = Modifier.size(42.dp),
        variant = if (enabled) ThemeButtonVariant.primary else ThemeButtonVariant.disabled,
        enabled = rememberUpdatedState(enabled),
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        onClick = { onDecrement() },
        content = {
            Icon(
                painter = painterResource(R.drawable.minus_sm_stroke),
                contentDescription = stringResource(R.string.book_trip_native_decrease_value, title),
            )
        }
    )
}

/**
 * This mirrors DecrementButton, but it leaves contentPadding unset, so ThemedButton's default
 * padding applies around the plus icon.
 */
@Composable
fun IncrementButton(
    enabled: Boolean,
    onIncrement: () -> Unit,
    title: String,
) {
    ThemedButton(
        modifier = Modifier.size(42.dp),
        variant = if (enabled) ThemeButtonVariant.primary else ThemeButtonVariant.disabled,
        enabled = rememberUpdatedState(enabled),
        shape = CircleShape,
        onClick = { onIncrement() },
        content = {
            Icon(
                painter = painterResource(R.drawable.plus_lg),
                contentDescription = stringResource(R.string.book_trip_native_increase_value, title),
            )
        }
    )
}
