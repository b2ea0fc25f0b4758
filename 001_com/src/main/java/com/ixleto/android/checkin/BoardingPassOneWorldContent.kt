/*
 * Draws a boarding-pass section as a full-width column: a themed divider above a row holding two
 * fixed strings and a colored tier label. The label's string resource and color token come from
 * the OneWorldTierProperties given to the constructor and are read on each composition. If either
 * is null, only the divider and an empty row are drawn.
 */
package com.ixleto.android.checkin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.OneWorldTierProperties

class BoardingPassOneWorldContent(private val oneWorldTierProperties: OneWorldTierProperties) {
    @Composable
    fun Content() {
        // Copying both properties into local vals lets the null check below smart-cast them, so
        // they can be passed as non-null values to stringResource and toColor.
        val textLabel = oneWorldTierProperties.oneWorldLabelColorText
        val colorLabel = oneWorldTierProperties.oneWorldLabelColorToken
        Column(modifier = Modifier.fillMaxWidth()) {
            // The divider takes its top gap and border color from theme tokens, so it follows the
            // current theme.
            HorizontalDivider(
                modifier = Modifier
                    .padding(
                        top = LocalContentGap.current.dsContentGapVerticalSize200,
                    ),
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBorderTertiaryDefault),
            )

            // The row's own top gap sets it apart from the divider, and vertical centering keeps
            // the texts aligned.
            Row(
                modifier = Modifier.padding(
                    top = LocalContentGap.current.dsContentGapVerticalSize300,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The tier row is only shown when both the label text and its color are known
                if (textLabel != null && colorLabel != null) {
                    // Both fixed strings share size and font and sit side by side with no spacer;
                    // only the weight differs (W900 here, W500 next).
                    Text(
                        text = stringResource(R.string.atmos_one),
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.W900,
                        fontFamily = FontFamily(Font(R.font.ascircular_medium)),
                    )
                    Text(
                        text = stringResource(R.string.atmos_world),
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.W500,
                        fontFamily = FontFamily(Font(R.font.ascircular_medium)),
                    )
                    // The only horizontal gap in the row separates the fixed strings from the tier
                    // label.
                    Spacer(Modifier.width(LocalPadding.current.dsPaddingHorizontalSize50))
                    // The label text is a string resource id, and its color is a theme color token
                    // resolved through LocalColors.
                    Text(
                        text = stringResource(textLabel),
                        color = LocalColors.current.toColor(colorLabel),
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.W500,
                        fontFamily = FontFamily(Font(R.font.ascircular_medium)),
                    )
                }
            }
        }
    }
}
