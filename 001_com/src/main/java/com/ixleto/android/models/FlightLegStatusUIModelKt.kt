/*
 * Converts leg statuses from two source models into FlightLegStatusUIModel and back, passing each
 * end point and airport to its own toUIModel or toOldModel.
 */
@file:JvmName("FlightLegStatusUIModelKt")

package com.ixleto.android.models

fun FlightLegStatus.toUIModel() : FlightLegStatusUIModel{
 return FlightLegStatusUIModel(
  status = status,
  arrivalInfo = arrivalInfo.toUIModel(),
  departureInfo = departureInfo.toUIModel(),
  newArrivalAirport = newArrivalAirport.toUIModel(),
  newDepartureAirport = newDepartureAirport.toUIModel()
 )
}

/**
 * Unlike the mapper above, new airports use safe calls, so a missing one stays null.
 */
fun models.flightstatus.FlightLegStatus.toUIModel() : FlightLegStatusUIModel{
 return FlightLegStatusUIModel(
  status = status,
  arrivalInfo = arrivalInfo.toUIModel(),
  departureInfo = departureInfo.toUIModel(),
  newArrivalAirport = newArrivalAirport?.toUIModel(),
  newDepartureAirport = newDepartureAirport?.toUIModel()
 )
}

/**
 * Nested models are converted only when present; a null end point or airport stays null.
 */
fun FlightLegStatusUIModel.toOldModel() : FlightLegStatus{
 val flightLegStatus = FlightLegStatus()
    flightLegStatus.status = status
  flightLegStatus.arrivalInfo = arrivalInfo?.toOldModel()
  flightLegStatus.departureInfo = departureInfo?.toOldModel()
  flightLegStatus.newArrivalAirport = newArrivalAirport?.toOldModel()
  flightLegStatus.newDepartureAirport = newDepartureAirport?.toOldModel()
 return flightLegStatus
}
