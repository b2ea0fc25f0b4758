/*
 * Shows an inline error row with the message text and, unless showIcon is false, an error icon to
 * its right, both in the same color. A null color or textStyle falls back to values from the
 * current theme, which comes from an injected ThemeService. The theme is collected as state, so
 * switching themes recomposes the row with new defaults.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.dimensions.localPadding

import org.koin.compose.koinInject

@Composable
fun BookTripFieldErrorText(
    message: String,
    modifier: Modifier = Modifier,
    color: Color? = null,
    textStyle: TextStyle? = null,
    themeService: ThemeService = koinInject(),
    showIcon: Boolean = true
) {
    // Collecting the flow as state makes this composable recompose whenever currentTheme emits,
    // which recomputes the fallback color and style below.
    val theme by themeService.currentTheme.collectAsState()
    // An explicit color always wins, and only null picks the theme's subtle error status color.
    val finalColor = color ?: theme.basicTokens.color.status.errorSubtle
    // A null style falls back to a plain TextStyle with the theme's extra-small body typography
    // applied.
    val finalTextStyle = textStyle
        ?: TextStyle().applyTypography(theme.basicTokens.typography.bodyXs)

    val dimens = localPadding.current

    // The gap between text and icon comes from the padding composition local, so it follows the
    // provided dimensions and is not fixed in dp.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimens.dsPaddingGapSize100),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = message,
            color = finalColor,
            style = finalTextStyle,
            modifier = Modifier.semantics { contentDescription = message }
        )
        // Custom error classic icon shown next to the error message when requested.
        if (showIcon) {
            // Its null contentDescription marks the icon as decorative, so only the message is
            // announced.
            Icon(
                painter = painterResource(R.drawable.ic_error_classic),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = finalColor
            )
        }
    }
}
