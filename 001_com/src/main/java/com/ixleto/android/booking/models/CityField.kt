/*
 * Names which origin or destination input is meant for each trip type, and multi-city fields carry
 * their slice index.
 */
package com.ixleto.android.booking.models

sealed class CityField {
    object OneWayFrom : CityField()
    object OneWayTo : CityField()
    object RoundTripFrom : CityField()
    object RoundTripTo : CityField()
    data class MultiCityFrom(val index: Int) : CityField()
    data class MultiCityTo(val index: Int) : CityField()
}
