/*
 * Builds a full-width row with a pill-shaped rank badge at the start and a tappable "learn more"
 * link with a chevron at the end. The badge label comes from a private helper that turns an
 * optional rank string into upper-case text. Tapping the link passes a fixed benefits URL to the
 * caller's callback, so the caller decides how to open it.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography

/**
 * The rank may be null or non-numeric, and both show the plain label; the callback receives the
 * URL string rather than this composable opening a browser.
 */
@Composable
fun MillionMilerCTA(
    millionMilerRank: String? = null,
    goToBenefitsExternalBrowser: (String) -> Unit
) {
    val millionMilerBadgeText = getMillionMilerBadgeText(millionMilerRank)

    // SpaceBetween pushes the badge to the start edge and the link group to the end edge, with any
    // spare width between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The border is applied before the padding, so the padding sits inside the outline; a
        // 100.dp corner radius is more than half this small height, so both ends are fully
        // rounded.
        Text(
            text = millionMilerBadgeText,
            modifier = Modifier
                .border(
                    1.dp,
                    localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                    shape = RoundedCornerShape(100.dp)
                )
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                    bottom = 6.dp
                ),
            style = alaskaLocalTypography.current.textBodySmEmphasis.copy(
                color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                letterSpacing = 1.4.sp,
                lineHeight = 16.8.sp
            )
        )
        // Only this inner row is clickable, so taps on the badge or the gap between the two do
        // nothing.
        Row(
            modifier = Modifier
                .clickable {
                    goToBenefitsExternalBrowser(
                        "https://www.airline.example/rewards/content/benefits/million-miler"
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.learn_more),
                style = alaskaLocalTypography.current.textBodyDefaultEmphasis.copy(
                    color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                    lineHeight = 24.sp,
                )
            )
            // The tint uses the same color token as the text, so the chevron matches the label.
            Image(
                painterResource(R.drawable.chevron_right),
                contentDescription = stringResource(R.string.right_chevron_icon),
                modifier = Modifier
                    .height(18.dp)
                    .padding(start = 2.dp),
                colorFilter = ColorFilter.tint(
                    localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault)
                )
            )
        }
    }
}

private fun getMillionMilerBadgeText(millionMilerRank: String?): String {
    // A blank, non-numeric or space-padded string gives null here, just as a null rank does.
    val rankInt = millionMilerRank?.toIntOrNull()
    // For example, "3" gives "3 Million Miler", while "1", null and "abc" all give "Million
    // Miler".
    val badgeText = when (rankInt) {
        null, 1 -> "Million Miler"
        else -> "$rankInt Million Miler"
    }
    // Kotlin's uppercase() is locale-independent, so "3 Million Miler" becomes "3 MILLION MILER"
    // on every device.
    return badgeText.uppercase()
}
