package com.ixleto.android.utils

import android.os.Bundle
import androidx.compose.ui.graphics.Color
import com.ixleto.android.managers.analytics.FirebaseAnalyticsManager

/**
 * Compose-specific utility functions
 */
class ComposeUtil {
    companion object {
        private const val HEX_COLOR_LENGTH = 7
        private const val HEX_COLOR_WITH_ALPHA_LENGTH = 9
        private const val HASH_START_INDEX = 1
        private const val HEX_COLOR_WITH_HASH_LENGTH = 7

        /**
         * Converts a color token to a Compose Color.
         *
         * @param color The color string to convert
         * @param defaultColor The color to use if conversion fails
         */
        fun jetPackColorFrom(
            color: String?,
            defaultColor: Color = Color.Black,
            swapColor: Boolean = true,
        ): Color {
            // Any parse failure, including null or an unknown format, logs the token to analytics
            // and returns defaultColor.
            return try {
                Color(android.graphics.Color.parseColor(if (swapColor) swapAlphaColorFormat(color) else color))
            } catch (e: Exception) {
                val bundle = Bundle().apply { putString("token", color) }
                FirebaseAnalyticsManager.logEvent("design_token_color_error", bundle)
                defaultColor
            }
        }

        /**
         * Rewrites nine-character #RRGGBBAA as #AARRGGBB, the order parseColor reads. For example,
         * #11223380 becomes #80112233. Any other length, or null, is returned unchanged.
         */
        private fun swapAlphaColorFormat(inputColor: String?): String? {
            if (inputColor == null ||
                inputColor.length != HEX_COLOR_WITH_ALPHA_LENGTH
            ) {
                return inputColor
            }

            val alpha =
                inputColor.substring(HEX_COLOR_WITH_HASH_LENGTH) // Get the last two characters (alpha)
            val rgb = inputColor.substring(HASH_START_INDEX, HEX_COLOR_WITH_HASH_LENGTH) // Get the RGB part
            return "#$alpha$rgb"
        }
    }
}
