/*
 * Holds the confirmation code, last name and departure airport code sent together in one request.
 */
package com.ixleto.android.models.baggage

data class PassengersBagsAndFeesRequest(
    val confirmationCode: String,
    val lastName: String,
    val departureAirportCode: String
)
