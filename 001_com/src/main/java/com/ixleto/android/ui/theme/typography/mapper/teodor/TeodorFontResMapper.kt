package com.ixleto.android.ui.theme.typography.mapper.teodor

import com.ixleto.android.ui.theme.typography.mapper.base.BaseFontResMapper
import com.ixleto.android.utils.log

/**
 * A font mapper for Teodor fonts.
 * */
class TeodorFontResMapper : BaseFontResMapper() {

    /**
     * The regular Teodor face is the single fallback for both an empty name and an unmatched name.
     */
    override fun getDefaultFontAsset(): Int = TeodorFonts.REGULAR.fontAsset

    /**
     * Maps the [fontName] to a Teodor font resource ID mentioned in [TeodorFonts].
     *
     * Formats the font name and utilizes the `valueOf` method
     * from the [TeodorFonts] object to obtain the corresponding Teodor font resource ID.
     *
     * @param fontName The name of the font.
     * @return The Teodor font resource ID corresponding to the provided font name.
     * If no match is found, returns the resource ID for the regular TeodorFonts font.
     */
    override fun getFontResId(fontName: String): Int {
        val defaultFontAsset = getDefaultFontAsset()
        // An empty name returns the default at once, skipping the lookup and the log line.
        if (fontName.isEmpty()) return defaultFontAsset
        return try {
            // valueOf is case-sensitive and throws unless the formatted name is exactly a
            // TeodorFonts constant; that failure is caught below.
            TeodorFonts.valueOf(formatFontName(fontName)).fontAsset
        } catch (exception: Exception) {
            log(
                "TYPOGRAPHY_TOKEN_MAPPER",
                "Error mapping Typography tokens: fontName: $fontName ${exception.message}"
            )
            // This method never throws; every failure yields the regular font.
            defaultFontAsset
        }
    }
}
