/*
 * Wraps a carrier's airline name and code plus its flight number into an AirlineFlight; a missing
 * airline, name or code becomes an empty string rather than null.
 */
package com.ixleto.android.models.mapper

import com.ixleto.android.models.Airline
import com.ixleto.android.models.AirlineFlight

import models.reservation.CarrierInfo

fun CarrierInfo.toAirlineFlight(): AirlineFlight {
    return AirlineFlight(
        Airline().apply {
            name = this@toAirlineFlight.airline?.name ?: ""
            code = this@toAirlineFlight.airline?.code ?: ""
        },
        flightNumber
    )
}
