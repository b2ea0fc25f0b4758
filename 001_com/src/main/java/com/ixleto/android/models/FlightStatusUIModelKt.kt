/*
 * Converts flight status data to FlightStatusUIModel and back, passing each nested carrier,
 * endpoint, leg and airport through its own toUIModel or toOldModel extension; JvmName sets the
 * class name Java callers see.
 */
@file:JvmName("FlightStatusUIModelKt")

package com.ixleto.android.models

/**
 * Arguments are positional and must follow the constructor order; swapping same-typed ones such as
 * arrivalDate and flightNumber would still compile.
 */
fun models.flightstatus.FlightStatus.toUIModel(): FlightStatusUIModel = FlightStatusUIModel(
    showPriorityList,
    pushTags,
    departureDate,
    marketedBy.toUIModel(),
    displayCarrier.toUIModel(),
    status,
    flightLegStatuses.map { it.toUIModel() },
    operatedBy.toUIModel(),
    arrivalDate,
    departureInfo.toUIModel(),
    flightNumber,
    boardingLocalDateTime,
    arrivalInfo.toUIModel(),
    newArrivalAirport?.toUIModel(),
    newDepartureAirport?.toUIModel()
)

fun FlightStatusUIModel.toOldModel(): FlightStatus = FlightStatus().apply {
    // Inside apply, bare names resolve to the new FlightStatus, so the this@toOldModel label is
    // what reads the UI model; null nested models stay null.
    showPriorityList = this@toOldModel.showPriorityList
    pushTags = this@toOldModel.pushTags
    departureDate = this@toOldModel.departureDate
    marketedBy = this@toOldModel.marketedBy?.toOldModel()
    displayCarrier = this@toOldModel.displayCarrier?.toOldModel()
    status = this@toOldModel.status
    flightLegStatuses = this@toOldModel.flightLegStatuses.map { it.toOldModel() }
    operatedBy = this@toOldModel.operatedBy?.toOldModel()
    arrivalDate = this@toOldModel.arrivalDate
    departureInfo = this@toOldModel.departureInfo?.toOldModel()
    flightNumber = this@toOldModel.flightNumber
    boardingLocalDateTime = this@toOldModel.boardingLocalDateTime
    arrivalInfo = this@toOldModel.arrivalInfo?.toOldModel()
    newArrivalAirport = this@toOldModel.newArrivalAirport?.toOldModel()
    newDepartureAirport = this@toOldModel.newDepartureAirport?.toOldModel()
}
