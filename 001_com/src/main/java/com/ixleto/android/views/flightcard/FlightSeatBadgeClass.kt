/*
 * Maps a seat class string to one of four badge tiers by exact, case-sensitive match, so any
 * unlisted or empty string gives MAIN.
 */
package com.ixleto.android.views.flightcard

enum class FlightSeatBadgeClass {
    MAIN,
    PREMIUM,
    BUSINESS,
    FIRST;

    companion object{
        @JvmStatic
        fun fromSeatClass(seatClass: String): FlightSeatBadgeClass {
            return when (seatClass) {
                "I", "J", "U","C","D","E" -> BUSINESS
                "A","F" -> FIRST
                "P","W","z","R" -> PREMIUM
                else -> MAIN
            }
        }
    }
}
