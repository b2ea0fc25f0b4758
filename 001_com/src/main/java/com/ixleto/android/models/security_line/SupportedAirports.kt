/*
 * Maps airport code strings onto a small enum of supported airports.
 */
package com.ixleto.android.models.security_line

enum class SupportedAirports(val code: String) {
    SEATTLE("SEA"),
    UNSUPPORTED("N/A");

    companion object {
        /**
         * Case-sensitive match, so "sea" or any unknown code gives UNSUPPORTED.
         */
        fun fromCode(code: String): SupportedAirports {
            return when (code) {
                "SEA" -> SEATTLE
                else -> UNSUPPORTED
            }
        }
    }
}
