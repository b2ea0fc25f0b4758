/*
 * Maps flight end points from two source models into FlightEndPointUIModel and back into
 * FlightEndPoint only; airports are converted by their own mappers.
 */
@file:JvmName("FlightEndPointUIModelKt")

package com.ixleto.android.models

/**
 * Each nullable source string becomes "", so a null gate shows as an empty string in the UI model.
 */
fun FlightEndPoint.toUIModel() : FlightEndPointUIModel{
 return FlightEndPointUIModel(
  actualGmtDateTime = actualGmtDateTime ?: "",
  actualLocalDateTime = actualLocalDateTime ?: "",
  airport = airport.toUIModel(),
  estimatedGmtDateTime = estimatedGmtDateTime ?: "",
  estimatedLocalDateTime = estimatedLocalDateTime ?: "",
  gate = gate ?: "",
  scheduledGmtDateTime = scheduledGmtDateTime ?: "",
  scheduledLocalDateTime = scheduledLocalDateTime ?: "",
  terminal = terminal ?: "",
  timezoneRegionName = timezoneRegionName ?: ""
 )
}

/**
 * Only gate gets an empty-string default here; the other values are copied as they are.
 */
fun models.flightstatus.FlightEndPoint.toUIModel() : FlightEndPointUIModel{
 return FlightEndPointUIModel(
  actualGmtDateTime = actualGmtDateTime,
  actualLocalDateTime = actualLocalDateTime,
  airport = airport.toUIModel(),
  estimatedGmtDateTime = estimatedGmtDateTime,
  estimatedLocalDateTime = estimatedLocalDateTime,
  gate = gate ?: "",
  scheduledGmtDateTime = scheduledGmtDateTime,
  scheduledLocalDateTime = scheduledLocalDateTime,
  terminal = terminal,
  timezoneRegionName = timezoneRegionName
 )
}

/**
 * Writes every field through setters on a fresh instance; empty strings are written back as "",
 * not null, so a null gate that goes through toUIModel and back ends as "".
 */
fun FlightEndPointUIModel.toOldModel() : FlightEndPoint {
 val flightEndPoint = FlightEndPoint()
   flightEndPoint.actualGmtDateTime  = actualGmtDateTime
  flightEndPoint.actualLocalDateTime = actualLocalDateTime
  flightEndPoint.airport = airport?.toOldModel()
   flightEndPoint.estimatedGmtDateTime = estimatedGmtDateTime
  flightEndPoint.estimatedLocalDateTime = estimatedLocalDateTime
  flightEndPoint.gate = gate
  flightEndPoint.scheduledGmtDateTime = scheduledGmtDateTime
   flightEndPoint.scheduledLocalDateTime = scheduledLocalDateTime
    flightEndPoint.terminal = terminal
   flightEndPoint.timezoneRegionName = timezoneRegionName
 return flightEndPoint
}
