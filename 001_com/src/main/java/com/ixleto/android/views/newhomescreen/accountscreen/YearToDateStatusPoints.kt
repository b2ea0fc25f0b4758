/*
 * Shows the year-to-date points block: an uppercase caption from a string resource sits above the
 * large points value, both stacked in a full-width column and centered horizontally. The caption
 * sits alone in a centered row, and the value text comes from formatPoints. Both texts start from
 * the shared display style and override its size, font and line height.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.utils.compose.textstyle.display

/**
 * points is used only as the input to formatPoints for the large value line.
 */
@Composable
fun YearToDateStatusPoints(
    points: Int,
) {
    // wrapContentHeight lets the column take the height of its two fixed-height texts plus the
    // padding_18 top inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = dimensionResource(R.dimen.padding_18)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The padding follows the height in the chain, so it is taken out of that fixed height
            // rather than added to it. The letter spacing is one tenth of the 14sp size (1.4sp),
            // and the line height is 1.2 times it (16.8sp).
            Text(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.padding_17))
                    .padding(
                        top = dimensionResource(R.dimen.padding_xsmall),
                        end = dimensionResource(id = R.dimen.padding_small)
                    )
                    .height(dimensionResource(R.dimen.padding_18))
                    .align(
                        Alignment.CenterVertically
                    ),
                text = stringResource(R.string.points_earned_this_year).uppercase(),
                color = atmosTextColor,
                style = display.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.ascircular_medium)),
                    letterSpacing = 1.4.sp,
                    lineHeight = 16.8.sp,
                )
            )
        }
        // Here too the padding_5 top inset falls inside the fixed padding_73 height. The 52sp line
        // height is 1.3 times the 40sp font size.
        Text(
            modifier = Modifier
                .align(
                    Alignment.CenterHorizontally
                )
                .height(dimensionResource(R.dimen.padding_73))
                .padding(top = dimensionResource(R.dimen.padding_5)),
            text = points.formatPoints(),
            color = atmosTextColor,
            style = display.copy(
                fontSize = 40.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily(Font(R.font.teodor_light)),
                lineHeight = 52.sp,
            )
        )
    }
}
