/*
 * Converts one token map into Colors: each snake-case key becomes a ColorTokenIdentifier, and its
 * value is parsed into a Compose Color. Entries that fail either step are logged and skipped.
 */
package com.ixleto.android.ui.theme.colors.mapper

import androidx.compose.ui.graphics.Color
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.log
import com.ixleto.android.utils.v2.StringUtilsV2

class ColorTokenMapper(
    private val colorTokens: HashMap<String, String>,
) {
    fun mapColor(): Colors {
        val colorMap: HashMap<ColorTokenIdentifier, Color> = HashMap()
        colorTokens.forEach { (key, value) ->
            try {
                val colorTokenIdentifier = ColorTokenIdentifier.valueOf(with(StringUtilsV2) { key.snakeToLowerCamelCase() })
                // If two keys convert to the same identifier, the later one overwrites the
                // earlier, and HashMap iteration order decides which is kept.
                colorMap[colorTokenIdentifier] = getColorValue(value)
            } catch (e: Exception) {
                log("COLOR_TOKEN_MAPPER", "Error mapping color token: key: $key ${e.message})")
            }
        }
        return Colors(colorMap)
    }

    fun getColorValue(colorHex: String): Color {
        return ComposeUtil.jetPackColorFrom(colorHex)
    }
}
