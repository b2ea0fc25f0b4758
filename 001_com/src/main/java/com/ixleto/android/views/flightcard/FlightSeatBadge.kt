/*
 * Draws a seat-number badge: the seat number as centered text inside a box with rounded corners
 * and a colored fill. FlightSeatBadgeView takes a FlightSeatBadgeState, gets a background color
 * for its seat class and brand from SeatBadgeColorHelper, and passes that color with the seat
 * number to SeatBadgeView. SeatBadgeView fills in any text color, text style or background that
 * was not passed, using ThemeHelper tokens first and fixed defaults after them. The preview sets
 * every SeatBadgeView parameter itself.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.R
import com.ixleto.android.theme.SeatBadgeColorHelper
import com.ixleto.android.theme.ThemeHelper
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.ui.theme.typography.mapper.ascircular.AsCircularFontResMapper

@Composable
fun FlightSeatBadgeView(
    flightSeatBadgeState: FlightSeatBadgeState
) {
    // Only the seat number and background are passed on, so the text color, style and corner
    // radius come from SeatBadgeView's defaults.
    AppTheme {
        val seatColor = SeatBadgeColorHelper.getSeatBadgeBackgroundColor(
            flightSeatBadgeState.seatClass,
            flightSeatBadgeState.brand
        )

        SeatBadgeView(
            seatNumber = flightSeatBadgeState.seatNumber,
            backgroundColor = seatColor
        )
    }
}

/**
 * Base Seat Badge component
 */
@Composable
fun SeatBadgeView(
    seatNumber: String,
    color: Color? = null,
    style: TextStyle? = null,
    backgroundColor: Color? = null,
    cornerRadius: Dp = LocalSize.current.dsSizeBorderRadiusMedium
) {
    // Both may be null, as the safe calls below show; then the fixed defaults Color.White,
    // TextStyle() and Color.Gray are used.
    val colors = ThemeHelper.colors
    val typo = ThemeHelper.typography

    // Fall back to theme tokens when no explicit values are given
    val resolvedTextColor = color ?: colors?.textAndIcon?.inverse ?: Color.White

    // An explicit style wins; otherwise the body2xs token is applied onto an empty TextStyle.
    val resolvedTextStyle = style ?: typo?.let { applyTypography(TextStyle(), it.body2xs) } ?: TextStyle()

    // With no background given, the economy fare color is used, and gray if theme colors are
    // missing.
    val resolvedBackgroundColor = backgroundColor ?: colors?.fare?.economy ?: Color.Gray

    // Clipping comes before background so the fill is cut to the rounded shape; swapping them
    // would paint square corners.
    val baseModifier = Modifier
        .clip(RoundedCornerShape(cornerRadius))
        .background(resolvedBackgroundColor)

    Box(
        modifier = baseModifier,
        contentAlignment = Alignment.Center
    ) {
        // The Box wraps the text, so the badge is the text width plus 24dp wide and the text
        // height plus 6dp tall.
        Text(
            text = seatNumber,
            // Specific padding adjustments
            modifier = Modifier
                .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 2.dp),
            color = resolvedTextColor,
            style = resolvedTextStyle
        )
    }
}

@Preview(name = "FlightSeatBadgeView")
@Composable
fun FlightSeatBadgeViewPreview() {
    // The font and the 10sp style are built here so the preview does not depend on theme
    // typography.
    val fontFamily = FontFamily(Font(AsCircularFontResMapper().getFontResId("AS Circular")))
    val textStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight(450),
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 15.sp
    )

    Column(
        modifier = Modifier.background(colorResource(com.ixleto.android.R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(modifier = Modifier.padding(50.dp)) {
            SeatBadgeView(
                seatNumber = "1A",
                color = Color.White,
                style = textStyle,
                backgroundColor = colorResource(R.color.alert_on_light_success),
                cornerRadius = 16.dp
            )
        }
    }
}
