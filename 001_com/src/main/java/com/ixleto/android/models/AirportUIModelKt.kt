/*
 * Maps both Airport types field by field into AirportUIModel using named arguments, and converts
 * back only to the same-package Airport by setting code, location, latitude and longitude on an
 * empty instance. Coordinates stay strings throughout and are never parsed.
 */
@file:JvmName("AirportUIModelKt")

package com.ixleto.android.models

fun Airport.toUIModel(): AirportUIModel {
    return AirportUIModel(
        code = code,
        location = location,
        latitude = latitude,
        longitude = longitude
    )
}

fun models.flightstatus.Airport.toUIModel(): AirportUIModel {
    return AirportUIModel(
        code = code,
        location = location,
        latitude = latitude,
        longitude = longitude
    )
}

fun AirportUIModel.toOldModel(): Airport {
    val airport = Airport()
    airport.code = code
    airport.location = location
    airport.latitude = latitude
    airport.longitude = longitude
    return airport
}
