/*
 * Message badge constants: thresholds of 9 and 99, the +99 label, and zero defaults.
 */
package com.ixleto.android.utils

object NewHomeScreen {
    const val EMPTY_RESOURCE = 0
    const val DEFAULT_MESSAGE_COUNTER = 0
    const val NINETY_NINE_MESSAGE_BADGE_COUNTER = 99
    const val SINGLE_DIGIT_MESSAGE_BADGE_COUNTER = 9
    const val MORE_THAN_NINETY_NINE_MESSAGE_BADGE_COUNTER = "+99"
}
