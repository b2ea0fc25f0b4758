/*
 * Holds one segment parsed from a seat-change success URL.
 */
package com.ixleto.android.seatswebview.base.changeseat

data class NewAssignedSeatPerSegment(
    val newAssignedSeatNumber: String,
    val originAirportCode: String,
    val destinationAirportCode: String,
    val flightNumber: String
)
