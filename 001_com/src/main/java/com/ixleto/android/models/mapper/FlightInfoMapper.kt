/*
 * Copies one flight end point's times, gate, terminal and timezone from the API model into the
 * app's FlightEndPoint, converting the nested airport through toAirport.
 */
package com.ixleto.android.models.mapper

import models.reservation.FlightInfo

fun FlightInfo.toFLightEndPoint() = com.ixleto.android.models.FlightEndPoint().apply {
    actualGmtDateTime = this@toFLightEndPoint.actualGmtDateTime
    actualLocalDateTime = this@toFLightEndPoint.actualLocalDateTime
    // When the API airport is null the assignment is skipped, so the target keeps whatever default
    // its constructor set.
    this@toFLightEndPoint.airport?.toAirport()?.let { airport = it }
    estimatedGmtDateTime = this@toFLightEndPoint.estimatedGmtDateTime
    estimatedLocalDateTime = this@toFLightEndPoint.estimatedLocalDateTime
    gate = this@toFLightEndPoint.gate
    scheduledGmtDateTime = this@toFLightEndPoint.scheduledGmtDateTime
    scheduledLocalDateTime = this@toFLightEndPoint.scheduledLocalDateTime
    terminal = this@toFLightEndPoint.terminal
    timezoneRegionName = this@toFLightEndPoint.timezoneRegionName
}
