/*
 * Holds a passenger document's token, booking, departure and passenger fields, plus a changeable
 * submitted flag.
 */
package com.ixleto.android.models.docverification

import com.ixleto.android.models.FlightEndPoint

data class PassengerDocument(
    val token: String,
    val confirmationCode: String,
    val departureInfo: FlightEndPoint,
    val passengerId: String,
    val passengerLastName: String,
    var isSubmitted: Boolean
)
