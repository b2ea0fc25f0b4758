/*
 * Groups a reservation's passenger documents and entered country data under one confirmationCode;
 * the lists default to empty, so callers need no null checks.
 */
package com.ixleto.android.models.passport

import com.ixleto.android.models.docverification.PassengerReservationDetail

data class PassengersReservationDetails (
    val confirmationCode: String,
    val passengerReservationDocs: List<PassengerReservationDetail> = emptyList(),
    val passengerEnteredPassportDocs: List<PassengerReservationDetail> = emptyList(),
    var passengerEnteredCoR: List<PassengerCountryDetails> = emptyList(),
    var entryPoint: PassportEntryPoint = PassportEntryPoint.FLIGHT_CARD,
    var hasNotCheckedInValidPassport: Boolean = false
)
