/*
 * Maps both AirlineFlight types to AirlineFlightUIModel and back, converting the airline through
 * the AirlineUIModel converters; with the same-package type a null airline stays null in both
 * directions.
 */
@file:JvmName("AirlineFlightUIModelKt")

package com.ixleto.android.models

fun AirlineFlight.toUIModel(): AirlineFlightUIModel {
    return AirlineFlightUIModel(airline?.toUIModel(), flightNumber)
}

fun models.flightstatus.AirlineFlight.toUIModel(): AirlineFlightUIModel {
    return AirlineFlightUIModel(airline.toUIModel(), flightNumber)
}

fun AirlineFlightUIModel.toOldModel(): AirlineFlight {
    return AirlineFlight(
        airline?.toOldModel(),
        flightNumber
    )
}
