package com.ixleto.android.utils.checkin

/**
 * This Enum represents different variations of the check-in flow.
 */
enum class CheckInVariation {
    /** Represents no active variation, used as a fallback. */
    NONE,

    /** Represents the NCR Check-In variation. */
    NCR_CHECK_IN,

    /** Represents the Express Check-In variation. */
    EXPRESS_CHECK_IN;

    companion object {
        /**
         * Maps a variation string to the corresponding enum value.
         *
         * @param variation The raw variation string.
         * @return The matching [CheckInVariation], or [NONE] if the variation is unknown.
         */
        fun fromString(variation: String?): CheckInVariation {
            // Matching is exact and case-sensitive; null, empty or differently cased strings such
            // as "NCR_CHECK_IN" fall back to NONE.
            return when (variation) {
                "ncr_check_in" -> NCR_CHECK_IN
                "express_check_in" -> EXPRESS_CHECK_IN
                else -> NONE
            }
        }
    }
}
