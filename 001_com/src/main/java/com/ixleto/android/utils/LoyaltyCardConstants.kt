/*
 * Numeric screen thresholds and a per-line character limit for loyalty cards.
 */
package com.ixleto.android.utils

object LoyaltyCardConstants {
    const val SCREEN_SIZE_THRESHOLD = 5.8
    const val SCREEN_WIDTH_THRESHOLD = 500
    const val SCREEN_SIZE_SPACER_THRESHOLD = 5
    const val MAX_LINE_CHARACTER_LIMIT = 18
}
