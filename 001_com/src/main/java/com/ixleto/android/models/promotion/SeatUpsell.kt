/*
 * Describes one offered seat upsell for a flight and its price; modalContent and merchTileContent
 * are mutable and start empty.
 */
package com.ixleto.android.models.promotion

import com.ixleto.android.models.seatupsell.Option

data class SeatUpsell(
    val type: String,
    val flightNumber: String,
    val departureAirportCode: String,
    val arrivalAirportCode: String,
    val departureDate: String,
    val price: Double,
    var modalContent: List<Option> = emptyList(),
    var merchTileContent: List<Option> = emptyList()
)
