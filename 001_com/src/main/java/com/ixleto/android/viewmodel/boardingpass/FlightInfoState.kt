/*
 * Six display strings for a flight: route codes, zone, boarding date, number and class.
 */
package com.ixleto.android.viewmodel.boardingpass

data class FlightInfoState(
    val departureCode: String,
    val arrivalCode: String,
    val zone: String,
    val boardingDate: String,
    val flightNumber: String,
    val flightClass: String
)
