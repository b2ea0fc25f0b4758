package com.ixleto.android.utils

/**
 * This class represents a singleton responsible for gender abbreviations and full names.
 * They are used in different service calls.
 */

object Gender {
    /**
     * Each label ends with its matching abbreviation below; keep each pair in step.
     */
    const val MALE = "Male - M"
    const val FEMALE = "Female - F"
    const val UNDISCLOSED = "Undisclosed - U"
    const val UNSPECIFIED = "Unspecified - X"
    const val MALE_ABBREV = "M"
    const val FEMALE_ABBREV = "F"
    const val UNDISCLOSED_ABBREV = "U"
    const val UNSPECIFIED_ABBREV = "X"
}
