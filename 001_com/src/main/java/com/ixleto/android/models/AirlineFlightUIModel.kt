/*
 * Carries an optional airline and a flight number, empty by default, for display.
 */
package com.ixleto.android.models

data class AirlineFlightUIModel(
    val airline: AirlineUIModel? = null,
    val flightNumber: String = ""
)
