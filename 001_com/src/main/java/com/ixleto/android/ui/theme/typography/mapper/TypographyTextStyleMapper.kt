/*
 * Extension functions turn one Typography token into a Compose TextStyle. Numeric fields become sp
 * units and a FontWeight, and the weight name picks a font resource. The Atmos pair reuses those
 * metrics and swaps only the font family.
 */
package com.ixleto.android.ui.theme.typography.mapper

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixleto.android.ui.theme.typography.data.Typography
import com.ixleto.android.ui.theme.typography.mapper.ascircular.AsCircularFontResMapper
import com.ixleto.android.ui.theme.typography.mapper.teodor.TeodorFontResMapper

/**
 * Maps a [Typography] to compose [TextStyle]
 */
fun Typography.mapToTextStyle(): TextStyle {
    // Size, lineHeight and tracking are all read as sp, so size 16 with tracking 0.5 gives 16.sp
    // and 0.5.sp. Compose's FontWeight rejects values outside 1..1000.
    return TextStyle(
        fontSize = size.sp,
        fontWeight = FontWeight(weightId),
        lineHeight = lineHeight.sp,
        fontFamily = mapFontFamilyTextToFontFile(),
        letterSpacing = tracking.sp,
    )
}

/**
 * The font file comes from the weight name, not weightId, so the two can disagree.
 */
fun Typography.mapFontFamilyTextToFontFile(): FontFamily {
    return FontFamily(
        Font(AsCircularFontResMapper().getFontResId(weight))
    )
}

/**
 * Builds the base style first, then copy changes only fontFamily.
 */
fun Typography.mapToAtmosTextStyle(): TextStyle {
    return mapToTextStyle().copy(
        fontFamily = mapAtmosFontFile()
    )
}

fun Typography.mapAtmosFontFile(): FontFamily {
    return FontFamily(
        Font(TeodorFontResMapper().getFontResId(weight))
    )
}
