/*
 * Pairs a flight status label with integer text color and icon values.
 */
package com.ixleto.android.models

data class FlightStatusResource(var flightStatus: String, var flightStatusTextColor: Int, var flightStatusIcon: Int)
