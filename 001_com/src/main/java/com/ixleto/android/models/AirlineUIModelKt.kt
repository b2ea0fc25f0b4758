/*
 * Copies code and name from either Airline type into AirlineUIModel, and back into the
 * same-package Airline by setting both on a no-argument instance.
 */
@file:JvmName("AirlineUIModelKt")

package com.ixleto.android.models

fun Airline.toUIModel(): AirlineUIModel {
    return AirlineUIModel(code, name)
}

fun models.flightstatus.Airline.toUIModel(): AirlineUIModel {
    return AirlineUIModel(code, name)
}

fun AirlineUIModel.toOldModel(): Airline {
    val airline = Airline()
    airline.code = code
    airline.name = name
    return airline
}
