/*
 * Holds optional appointment fields; each defaults to null except the airline code, which defaults
 * to "AS".
 */
package com.ixleto.android.models.security_line

data class AppointmentDetails(
    val airlineCode: String = "AS",
    val departureTime : String? = null,
    val flightNumber: String? = null,
    val destinationCode: String? = null,
    val appointmentUrl: String? = null,
    val appointmentToken: String? = null,
    val appointmentDate: String? = null,
    val appointmentIdentifier: AppointmentIdentifier? = null
)
