/*
 * Declares passport operations with defaults of an empty style and the flag off. Only the
 * reservation lookup returns a value; the other two return Unit, so their results must reach
 * callers some other way.
 */
package com.ixleto.android.repository.passport

import com.ixleto.android.models.Reservation
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.repository.base.BaseRepository

interface PassportRepository : BaseRepository {

    suspend fun getCountrySelection(style: String = "")

    suspend fun getReservationByCode(confirmationCode: String): Reservation

    suspend fun updatePassportInfo(
        passportUpdateRequest: PassportUpdateRequest,
        isCarrierConnectClimb2Enabled: Boolean = false
    )
}
