package com.ixleto.android.utils.compose.textstyle

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixleto.android.R

/*
 * The fixed text styles of screens that do not read the design tokens: AS Circular, the display
 * and title styles light, the body styles book (weight 450) and their emphasis forms bold, with
 * the sizes and line heights of the design system's type scale.
 */
private val light = FontFamily(Font(R.font.ascircular_light))
private val book = FontFamily(Font(R.font.ascircular_book))
private val medium = FontFamily(Font(R.font.ascircular_medium))
private val bold = FontFamily(Font(R.font.ascircular_bold))

val display = TextStyle(fontFamily = light, fontWeight = FontWeight.Light, fontSize = 40.sp, lineHeight = 52.sp)

val displayEmphasis = display.copy(fontFamily = medium, fontWeight = FontWeight.Medium)

val title1 = TextStyle(fontFamily = light, fontWeight = FontWeight.Light, fontSize = 28.sp, lineHeight = 36.4.sp)

val title2 = TextStyle(fontFamily = light, fontWeight = FontWeight.Light, fontSize = 24.sp, lineHeight = 31.2.sp)

val subtitle = TextStyle(fontFamily = light, fontWeight = FontWeight.Light, fontSize = 20.sp, lineHeight = 26.sp)

val headline = TextStyle(fontFamily = medium, fontWeight = FontWeight.Medium, fontSize = 18.sp, lineHeight = 23.4.sp)

val subhead = TextStyle(fontFamily = medium, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 24.sp)

val bodyLarge = TextStyle(fontFamily = book, fontWeight = FontWeight(450), fontSize = 18.sp, lineHeight = 26.sp)

val body = TextStyle(fontFamily = book, fontWeight = FontWeight(450), fontSize = 16.sp, lineHeight = 24.sp)

val bodyBold = body.copy(fontFamily = bold, fontWeight = FontWeight.Bold)

val bodySmall = TextStyle(fontFamily = book, fontWeight = FontWeight(450), fontSize = 14.sp, lineHeight = 20.sp)

val bodySmallEmphasis = bodySmall.copy(fontFamily = bold, fontWeight = FontWeight.Bold)

val bodyXSmall = TextStyle(fontFamily = book, fontWeight = FontWeight(450), fontSize = 12.sp, lineHeight = 16.sp)

val bodyXXSmall = TextStyle(fontFamily = book, fontWeight = FontWeight(450), fontSize = 10.sp, lineHeight = 14.sp)
