/*
 * Defines shared Compose text styles for headings, body text and app page header and action text,
 * each pairing a weight, size and line height with one of two bundled font resources. Callers read
 * them straight off the object, and because each property is a var, assigning a new TextStyle
 * changes it for every later reader.
 */
package com.ixleto.android.ui.components

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixleto.android.R

object ExcursionTextStyle {

    /**
     * H1 to H4 set line height at 1.25 times font size, for example 57 × 1.25 = 71.25 and 29 ×
     * 1.25 = 36.25.
     */
    var excursionH1 = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 57.sp,
        lineHeight = 71.25.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    var excursionH2 = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 46.sp,
        lineHeight = 57.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    var excursionH3 = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 37.sp,
        lineHeight = 46.25.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    var excursionH4 = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 29.sp,
        lineHeight = 36.25.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    /**
     * From H5 onward the ratio becomes 1.5, so 23 × 1.5 = 34.5 and H6 gives 19 × 1.5 = 28.5.
     */
    var excursionH5 = TextStyle(
        fontWeight = FontWeight.W300, // = Light
        fontSize = 23.sp,
        lineHeight = 34.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    var excursionH6 = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 19.sp,
        lineHeight = 28.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    /**
     * The B1 pair shares size and line height with H6. They differ only in font resource and
     * weight, and 450 lies between Normal (400) and Medium (500).
     */
    var excursionB1Book = TextStyle(
        fontWeight = FontWeight(450),
        fontSize = 19.sp,
        lineHeight = 28.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book))
    )

    var excursionB1Light = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 19.sp,
        lineHeight = 28.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    /**
     * The B2 pair keeps the 1.5 ratio at 15sp, giving 22.5sp.
     */
    var excursionB2Light = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 15.sp,
        lineHeight = 22.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_light))
    )

    var excursionB2Book = TextStyle(
        fontWeight = FontWeight(450),
        fontSize = 15.sp,
        lineHeight = 22.5.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book))
    )

    /**
     * Same 1.5 ratio: 12 × 1.5 = 18.
     */
    var excursionBodySmall = TextStyle(
        fontWeight = FontWeight(450),
        fontSize = 12.sp,
        lineHeight = 18.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
    )

    /**
     * No lineHeight is given, so it stays unspecified and comes from any style this is merged with
     * or the default.
     */
    var excursionBodyExtraSmall = TextStyle(
        fontWeight = FontWeight.W700,
        fontSize = 9.sp,
        letterSpacing = 0.18.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book))
    )

    var excursionHeading400 = TextStyle(
        fontWeight = FontWeight(450),
        fontSize = 23.sp,
        lineHeight = 35.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
    )

    /**
     * Line height is about 2.1 times the 16.7sp size.
     */
    var excursionTextPrimaryHeading = TextStyle(
        fontWeight = FontWeight(450),
        fontSize = 16.7.sp,
        lineHeight = 35.42.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book))
    )

    /**
     * The feature string "liga 0" turns off standard OpenType ligatures. Line height is left
     * unspecified.
     */
    var excursionGlobalAppPageHeaderText = TextStyle(
        fontWeight = FontWeight(450),
        fontSize = 20.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book)),
        fontFeatureSettings = "liga 0"
    )

    var excursionGlobalAppPageActionButtonText = TextStyle(
        fontWeight = FontWeight.W300,
        fontSize = 19.sp,
        lineHeight = 26.sp,
        fontFamily = FontFamily(Font(R.font.ascircular_book))
    )
}
