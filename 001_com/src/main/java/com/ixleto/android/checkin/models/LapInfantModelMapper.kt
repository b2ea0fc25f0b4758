/*
 * Builds a LapInfantModel for one confirmation code from a response entry that pairs an adult
 * passenger with the infant on their lap.
 */
package com.ixleto.android.checkin.models

import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.utils.AlaskaDateUtil
import models.checkin.lapinfants.LapInfantDetailsResponse

object LapInfantModelMapper {

    /**
     * The adult's names fill selectedPassenger. The infant's name, gender and birth date come from
     * the nested lapInfant. The birth date goes through AlaskaDateUtil.formatDate with the
     * patterns "MMM d, yyyy" and "MM/dd/yyyy".
     */
    fun toLapInfantModel(
        confirmationCode: String,
        passengerWithLapInfant: LapInfantDetailsResponse.PassengerWithLapInfant
    ) = LapInfantModel(
        confirmationCode = confirmationCode,
        selectedPassenger = LapInfantModel.SelectedPassenger(
            firstName = passengerWithLapInfant.firstName,
            lastName = passengerWithLapInfant.lastName
        ),
        firstName = passengerWithLapInfant.lapInfant.firstName,
        lastName = passengerWithLapInfant.lapInfant.lastName,
        gender = passengerWithLapInfant.lapInfant.gender,
        birthdate = AlaskaDateUtil.formatDate(
            passengerWithLapInfant.lapInfant.birthDate,
            "MMM d, yyyy",
            "MM/dd/yyyy"
        ),
        isCheckedIn = passengerWithLapInfant.isCheckedIn
    )
}
