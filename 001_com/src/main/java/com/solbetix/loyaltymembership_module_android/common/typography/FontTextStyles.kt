/*
 * Defines the module's shared Compose text styles as mutable properties of one object, pairing
 * font resources with sizes, weights and line heights. An extension turns any TextStyle into a
 * SpanStyle for styling runs inside annotated text. Display and heading styles set line height to
 * 1.3 times the font size, for example 28.sp giving 36.4.sp and 18.sp giving 23.4.sp. Each style
 * builds its own single-font FontFamily, so the style's weight is matched against that one font
 * file rather than chosen from a set of weights.
 */
package com.solbetix.loyaltymembership_module_android.common.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.R
import androidx.compose.ui.text.SpanStyle

/**
 * Properties are var, so reassigning one changes the style for every reader that reads it
 * afterwards, while readers that already took the value keep the old one.
 */
object FontTextStyles {
    var displayXSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.teodor_light)),
        fontWeight = FontWeight.Light, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 28.sp,
        lineHeight = 36.4.sp,
        fontStyle = FontStyle.Normal
    )

    var displaySmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.teodor_light)),
        fontWeight = FontWeight.Light, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 32.sp,
        lineHeight = 41.6.sp,
        fontStyle = FontStyle.Normal
    )

    var displayMedium: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.teodor_light)),
        fontWeight = FontWeight.Light, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 40.sp,
        lineHeight = 52.sp,
        fontStyle = FontStyle.Normal
    )

    var display2XLarge: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.teodor_light)),
        fontWeight = FontWeight.Light, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 56.sp,
        lineHeight = 72.8.sp,
        fontStyle = FontStyle.Normal
    )

    /**
     * FontWeight(450) sits between Book (400) and Medium (500) on the scale in the trailing
     * comments and is not one of the named constants.
     */
    var bodyDefault: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
        fontWeight = FontWeight(450), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontStyle = FontStyle.Normal
    )

    var bodyDefaultBold: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
        fontWeight = FontWeight.Bold, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontStyle = FontStyle.Normal
    )

    var bodyLarge: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
        fontWeight = FontWeight(450), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 18.sp,
        lineHeight = 26.sp,
        fontStyle = FontStyle.Normal
    )

    var bodySmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
        fontWeight = FontWeight(450), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontStyle = FontStyle.Normal
    )

    /**
     * Unlike most styles here, fontStyle is left unset, and the light font file is paired with
     * weight 450.
     */
    var bodyXSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_light)),
        fontWeight = FontWeight(450), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 12.sp,
        lineHeight = 16.sp
    )

    /**
     * Uses a different font resource from bodySmall while keeping the same 450 weight, size and
     * line height.
     */
    var bodySmallBold: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_bold)),
        fontWeight = FontWeight(450), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontStyle = FontStyle.Normal
    )

    var headingLarge: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_light)),
        fontWeight = FontWeight.Light, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 28.sp,
        lineHeight = 36.4.sp,
        fontStyle = FontStyle.Normal
    )

    /**
     * FontWeight(300) equals FontWeight.Light, so this matches the other heading weights even
     * though it is written as a number.
     */
    var headingXSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_light)),
        fontWeight = FontWeight(300), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 20.sp,
        lineHeight = 26.sp
    )

    var heading2xSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_light)),
        fontWeight = FontWeight.Light, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 18.sp,
        lineHeight = 23.4.sp,
        fontStyle = FontStyle.Normal
    )

    /**
     * Letter spacing is an absolute 1.sp, not scaled with the font size; accent2xSmall uses
     * 1.4.sp.
     */
    var accentSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_medium)),
        fontWeight = FontWeight.Medium, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 20.sp,
        lineHeight = 26.sp,
        fontStyle = FontStyle.Normal,
        letterSpacing = 1.sp
    )

    var accentXSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
        fontWeight = FontWeight(700), // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 16.sp,
        lineHeight= 24.sp
    )

    /**
     * Line height is 1.2 times the 14.sp size, giving 16.8.sp, tighter than the 1.3 ratio of the
     * display and heading styles.
     */
    var accent2xSmall: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.ascircular_medium)),
        fontWeight = FontWeight.Medium, // 300 is -> Light, 400-> Book , 500-> Medium, 600-> SemiBold, 700-> Bold
        fontSize = 14.sp,
        lineHeight = 16.8.sp,
        fontStyle = FontStyle.Normal,
        letterSpacing = 1.4.sp
    )
}

/**
 * Copies the character-level attributes of a TextStyle into a SpanStyle; paragraph attributes such
 * as lineHeight have no SpanStyle field and are dropped. For example, bodyDefault.toSpanStyle()
 * keeps 16.sp, weight 450 and the font family but loses the 24.sp line height. None of the styles
 * here set a color, so the span's color is unspecified and it takes the color of the surrounding
 * text.
 */
fun TextStyle.toSpanStyle() : SpanStyle {
    return SpanStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontSynthesis = fontSynthesis,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        baselineShift = baselineShift,
        textGeometricTransform = textGeometricTransform,
        localeList = localeList,
        background = background,
        textDecoration = textDecoration,
        shadow = shadow
    )
}
