/*
 * Renders the account screen's header row: the user's full name in a large light display font,
 * then a tier medallion when a tier code is given. The name's Text feeds its line count back into
 * a remembered flag. Once the name needs three or more lines, both the row and the medallion
 * switch from centered to top alignment, which takes a recomposition after the first layout.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.utils.TierImageMapper
import com.ixleto.android.utils.compose.textstyle.display

import models.loyalty.membership.TierCode

@Composable
fun NameAndTier(firstName: String, lastName: String, code: TierCode?) {
    // Starts false, so the first frame is centered; only the onTextLayout callback below flips it.
    var isEllipsed by remember { mutableStateOf(false) }
    // Joined with one space, so an empty last name leaves a trailing space.
    val welcomeString = "$firstName $lastName"
    val teodorFont = FontFamily(Font(R.font.teodor_light))
    // Rebuilt from the shared display style on each recomposition, overriding only size, font
    // style, family and line height.
    val displayMedium = display.copy(
        fontSize = 32.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = teodorFont,
        lineHeight = 41.6.sp,
    )

    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(
                start = responsiveHorizontalPadding(),
                top = 0.dp,
                end = responsiveHorizontalPadding(),
                bottom = dimensionResource(
                    id = R.dimen.padding_14,
                ),
            ),
        verticalAlignment = if (isEllipsed) {
            Alignment.Top
        } else {
            Alignment.CenterVertically
        },
    ) {
        Text(
            text = welcomeString,
            modifier = Modifier.weight(1f),
            color = atmosTextColor,
            textAlign = TextAlign.Start,
            // Top-align the row once the name wraps past two lines
            onTextLayout = { isEllipsed = it.lineCount > 2 },
            style = displayMedium,
        )

        // With a null code, neither the spacer nor the image is emitted.
        code?.let {
            Spacer(Modifier.width(dimensionResource(id = R.dimen.padding_small)))

            Image(
                painter = painterResource(with(TierImageMapper) { it.tierImageRes() }),
                contentDescription = "Status Medallion",
                modifier = Modifier
                    .width(42.97675.dp)
                    .height(56.dp)
                    .align(
                        if (isEllipsed) {
                            Alignment.Top
                        } else {
                            Alignment.CenterVertically
                        },
                    ),

            )
        }
    }
}
