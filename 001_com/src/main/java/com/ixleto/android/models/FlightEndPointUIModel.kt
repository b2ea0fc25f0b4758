/*
 * Holds display-ready data for one end of a flight leg; text fields default to empty strings, and
 * only airport may be null.
 */
package com.ixleto.android.models

data class FlightEndPointUIModel(
    val actualGmtDateTime : String = "",
    val actualLocalDateTime : String = "",
    val airport : AirportUIModel? = null,
    val estimatedGmtDateTime : String = "",
    val estimatedLocalDateTime : String = "",
    val gate : String = "",
    val scheduledGmtDateTime : String = "",
    val scheduledLocalDateTime: String = "",
    val terminal : String = "",
    val timezoneRegionName : String = "",
)
