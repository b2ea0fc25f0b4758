/*
 * Models passport verification as a closed set of states, so a `when` over it must handle each
 * case; only two states carry passenger reservation data.
 */
package com.ixleto.android.models.passport

import com.ixleto.android.models.docverification.PassengerReservationDetail

sealed class PassportVerificationState {

    object PassportNotSupported : PassportVerificationState()

    data class PassportSupportedNotCheckedIn(
        val passengersReservationDetails: List<PassengerReservationDetail>
    ) : PassportVerificationState()

    /**
     * Holds one `PassengersReservationDetails` value, unlike the list held by
     * `PassportSupportedNotCheckedIn`.
     */
    data class PassportEntry(
        val passengersReservationDetails: PassengersReservationDetails
    ) : PassportVerificationState()

    object PassportVerified : PassportVerificationState()

    object Unverifiable : PassportVerificationState()
}
