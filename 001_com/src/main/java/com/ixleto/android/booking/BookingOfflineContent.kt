/*
 * Renders a full-screen message with a title, a centred body text and a primary retry button, all
 * centred on the screen and styled from the passed token sets. It holds no state of its own; the
 * only interaction is a tap on the button, which calls onRetry directly.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemedButton
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.components.Padding

@Composable
internal fun OfflineContent(
    typography: BasicTokens.TypographyTokens,
    colors: BasicTokens.ColorTokens,
    padding: Padding,
    onRetry: () -> Unit
) {
    // The background comes before the padding, so it fills the whole screen and the 32dp
    // horizontal inset still shows the surface colour.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.surface.standard)
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.dialog_data_lost_title),
            color = colors.textAndIcon.standard,
            style = TextStyle().applyTypography(typography.headingSm)
        )
        // Modifier.size makes a square spacer; inside the Column only its height separates the
        // title from the message.
        Spacer(modifier = Modifier.size(padding.dsPaddingGapSize200))
        // Only this text sets TextAlign.Center, so a message that wraps stays centred line by
        // line; a title that wraps would align its lines to the start.
        Text(
            text = stringResource(R.string.dialog_data_lost_msg),
            color = colors.textAndIcon.standard,
            textAlign = TextAlign.Center,
            style = TextStyle().applyTypography(typography.bodyLg)
        )
        // The button gets a wider gap (the 300 step) than the one between the two texts (the 200
        // step).
        Spacer(modifier = Modifier.size(padding.dsPaddingGapSize300))
        // The button's width follows its label, while its height is fixed by the
        // dsPaddingTopSize600 token.
        ThemedButton(
            variant = ThemeButtonVariant.primary,
            modifier = Modifier
                .wrapContentWidth()
                .height(padding.dsPaddingTopSize600),
            onClick = onRetry
        ) {
            // The horizontal padding keeps the label off the button's edges, since the button only
            // wraps its content.
            Text(
                text = stringResource(R.string.retry),
                style = TextStyle().applyTypography(typography.bodyDefault),
                modifier = Modifier.padding(horizontal = padding.dsPaddingGapSize200)
            )
        }
    }
}
