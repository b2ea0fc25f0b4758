/*
 * Gives a fixed type scale built on two single-file font families; each style takes its face from
 * the family it uses. Because every style is a var on a singleton object, assigning one changes it
 * for every later reader in the app.
 */
package com.ixleto.android.ui.components

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixleto.android.R

/**
 * Text styles of the Classic theme, in the Circular face (book and bold files). Each style is a
 * var like those of ExcursionTextStyle.
 */
object ClassicTextStyle {

    /**
     * Each family holds a single file, so a style gets its face from the family it names; its
     * fontWeight does not choose the face.
     */
    private val circularBook = FontFamily(Font(R.font.circular_book))
    private val circularBold = FontFamily(Font(R.font.circular_bold))

    /**
     * Line heights run 5 to 7 sp above the font size; for example, display is 34 sp on a 41 sp
     * line.
     */
    var display = TextStyle(fontFamily = circularBold, fontWeight = FontWeight.Bold, fontSize = 34.sp, lineHeight = 41.sp)

    var title1 = TextStyle(fontFamily = circularBold, fontWeight = FontWeight.Bold, fontSize = 28.sp, lineHeight = 34.sp)

    var title2 = TextStyle(fontFamily = circularBold, fontWeight = FontWeight.Bold, fontSize = 22.sp, lineHeight = 28.sp)

    var subtitle = TextStyle(fontFamily = circularBook, fontWeight = FontWeight.Normal, fontSize = 20.sp, lineHeight = 25.sp)

    var headline = TextStyle(fontFamily = circularBold, fontWeight = FontWeight.Bold, fontSize = 17.sp, lineHeight = 22.sp)

    var subhead = TextStyle(fontFamily = circularBook, fontWeight = FontWeight.Normal, fontSize = 15.sp, lineHeight = 20.sp)

    /**
     * It has the same size and line height as headline (17/22) but uses the book face and normal
     * weight.
     */
    var bodyLarge = TextStyle(fontFamily = circularBook, fontWeight = FontWeight.Normal, fontSize = 17.sp, lineHeight = 22.sp)

    var body = TextStyle(fontFamily = circularBook, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 21.sp)

    var bodySmall = TextStyle(fontFamily = circularBook, fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 18.sp)
}
