/*
 * Maps seat category strings to enum values, with value giving the string back.
 */
package com.ixleto.android.models.seatupsell

enum class SeatType(val value: String) {
    NONE("none"),
    EXIT_ROW("exitRow"),
    PREMIUM_CLASS("premiumClass"),
    FIRST_CLASS("businessClass")
    ;

    companion object {
        /**
         * Null or unmatched strings fall back to NONE, and "businessClass" yields FIRST_CLASS.
         */
        fun fromString(type: String?) = when (type) {
            "businessClass" -> FIRST_CLASS
            "premiumClass" -> PREMIUM_CLASS
            "exitRow" -> EXIT_ROW
            else -> NONE
        }
    }
}
