package com.ixleto.android.views.passport

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.passport.PassportEntryRequest
import com.ixleto.android.models.passport.PassportFormType
import com.ixleto.android.models.passport.PassportModel

object PassportFormScreenMockData {
    /**
     * Builds a selected request with a fixed confirmation code and an empty PassportModel; only the passenger
     * names and form type vary, defaulting to the passport info form.
     */
    fun getPassportEntryRequest(
        firstName: String,
        lastName: String,
        passportFormType: PassportFormType = PassportFormType.PASSPORT_INFO_FORM
    ) = PassportEntryRequest(
        confirmationCode = "123456",
        passenger = ReservationForCheckIn.Flight.Passenger(
            firstName = firstName,
            lastName = lastName,
            seatNumber = null,
            isCheckedIn = false
        ),
        passportFormType = passportFormType,
        passportRequest = PassportModel(),
        isSelected = true
    )
}
