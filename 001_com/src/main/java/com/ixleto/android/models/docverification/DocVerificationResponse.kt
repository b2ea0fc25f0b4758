/*
 * Pairs a confirmation code with its passenger segments and reservation details, both held as
 * non-null lists.
 */
package com.ixleto.android.models.docverification

data class DocVerificationResponse(
    val confirmationCode: String,
    val passengerSegments: List<PassengerSegment>,
    val passengerReservationDetails: List<PassengerReservationDetail>
)
