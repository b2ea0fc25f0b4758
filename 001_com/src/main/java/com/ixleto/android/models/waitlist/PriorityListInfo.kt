/*
 * Joins a flight load with its passenger entries, read from the JSON keys FlightLoad and
 * Passengers, and both may be null.
 */
package com.ixleto.android.models.waitlist

import com.google.gson.annotations.SerializedName

data class PriorityListInfo (
    @SerializedName("FlightLoad")
    var flightLoad: FlightLoad? = null,
    @SerializedName("Passengers")
    var passengerWaitlists: List<PassengerWaitlist>? = null
)
