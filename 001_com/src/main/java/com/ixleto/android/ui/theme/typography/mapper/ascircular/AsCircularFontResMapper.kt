/*
 * Resolves a weight name to an ascircular font resource. For example, "Medium Italic" is formatted
 * to MEDIUM_ITALIC and matched to that enum constant. An empty name, or any name with no matching
 * constant, returns the BOOK resource; a failed match is logged first.
 */
package com.ixleto.android.ui.theme.typography.mapper.ascircular

import com.ixleto.android.ui.theme.typography.mapper.base.BaseFontResMapper
import com.ixleto.android.utils.log

class AsCircularFontResMapper : BaseFontResMapper() {

    override fun getDefaultFontAsset(): Int {
        return AsCircularFonts.BOOK.fontAsset
    }

    override fun getFontResId(fontName: String): Int {
        val defaultFontAsset = getDefaultFontAsset()
        try {
            if (fontName.isEmpty()) {
                return defaultFontAsset
            }
            // valueOf throws for names with no constant, such as "Semibold". The catch below
            // handles that.
            val fontEnum = AsCircularFonts.valueOf(formatFontName(fontName))
            return fontEnum.fontAsset
        } catch (e: Exception) {
            log(
                title = "TYPOGRAPHY_TOKEN_MAPPER",
                message = "Error mapping Typography tokens: " +
                    "fontName: $fontName ${e.message}" +
                    ")"
            )
        }
        // Reached only after an exception was caught and logged.
        return defaultFontAsset
    }
}
