/*
 * Holds the seat number, seat class and brand that pick the badge's text and color.
 */
package com.ixleto.android.views.flightcard

data class FlightSeatBadgeState(
    val seatNumber: String,
    val seatClass: FlightSeatBadgeClass = FlightSeatBadgeClass.MAIN,
    val brand: String = "AS"
){
    companion object{
        @JvmField
        var NONE = FlightSeatBadgeState(
            seatNumber = ""
        )
    }
}
