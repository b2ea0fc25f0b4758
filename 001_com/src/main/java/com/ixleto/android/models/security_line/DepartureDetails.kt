/*
 * Maps JSON departure fields, by their serialized names, onto airline, destination, flight number
 * and scheduled time; the airline parameter defaults to "AS".
 */
package com.ixleto.android.models.security_line

import com.google.gson.annotations.SerializedName

data class DepartureDetails(
    @SerializedName("airlineIATA")
    val airlineCode: String = "AS",
    @SerializedName("destinationIATA")
    val destinationCode: String,
    @SerializedName("flightNumber")
    val flightNumber: String,
    @SerializedName("scheduleTime")
    val scheduleTime: String
)
