package com.ixleto.android.models.lapinfant

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.config.CustomListActionConfig
import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.RemoveLapInfantRequest

/**
 * Data representation of a list item's contents that may be shown as a Lap Infant card
 */
data class LapInfantModel(
    var confirmationCode: String = "",
    var selectedPassenger: SelectedPassenger = SelectedPassenger(),
    var firstName: String = "",
    var lastName: String = "",
    var gender: String = "",
    var birthdate: String = "",
    var isCheckedIn: Boolean = false
) {

    /**
     * Return first name of selected passenger for quick reference
     */
    private val passengerNickname: String
        get() = selectedPassenger.firstName.substringBefore(" ")

    /**
     * Converts [LapInfantModel] to [CustomListActionConfig.CustomListItemModel] for use in the corresponding UI
     *
     * @param prefix   string placed before the selected passenger's nickname
     */
    fun toCustomListItemModel(prefix: String): CustomListActionConfig.CustomListItemModel {
        // The nickname is the first word of the adult's first name, so "Mary Ann" shows as "Mary".
        // With empty names the texts become " " and "prefix " with trailing spaces.
        return CustomListActionConfig.CustomListItemModel(
            startString = "$firstName $lastName",
            endString = "$prefix $passengerNickname"
        )
    }

    /** Lap infant with the birthdate kept as entered **/
    fun toFlightPassengerLapInfant(): ReservationForCheckIn.Flight.Passenger.LapInfant {
        // The birthdate and gender are copied unchanged, so they keep whatever format the fields
        // hold.
        return ReservationForCheckIn.Flight.Passenger.LapInfant(
            firstName = firstName,
            lastName = lastName,
            gender = gender,
            dateOfBirth = birthdate
        )
    }

    /** Lap infant with lowercase gender and the birthdate formatted as yyyy-MM-dd **/
    fun toPassengerLapInfantRequest(): ReservationForCheckIn.Flight.Passenger.LapInfant {
        // The birthdate is assumed to be MM/dd/yyyy. Unlike the method above, gender is lowercased
        // here.
        return ReservationForCheckIn.Flight.Passenger.LapInfant(
            firstName = firstName,
            lastName = lastName,
            gender = gender.lowercase(),
            dateOfBirth = AlaskaDateUtil.formatDate(
                birthdate,
                "MM/dd/yyyy",
                "yyyy-MM-dd"
            )
        )
    }

    /** Builds an [AddLapInfantRequest] for the selected passenger **/
    fun toAddLapInfantRequest(airport: String): AddLapInfantRequest {
        // The gender match ignores case, and any value other than "male" or "female" (including
        // empty) becomes genderId 0. The birthdate must be in MM/dd/yyyy to be reformatted to
        // yyyy-MM-dd. The request names the holding adult, not the infant.
        return AddLapInfantRequest(
            airport = airport,
            passengerFirstName = selectedPassenger.firstName,
            passengerLastName = selectedPassenger.lastName,
            confirmationNumber = confirmationCode,
            infant = LapInfantDetailsResponse.LapInfantDetails(
                dateOfBirth = AlaskaDateUtil.formatDate(
                    birthdate,
                    "MM/dd/yyyy",
                    "yyyy-MM-dd"
                ),
                firstName = this.firstName,
                lastName = this.lastName,
                gender = when (gender.lowercase()) {
                    "male" -> 1
                    "female" -> 2
                    else -> 0
                }
            )
        )
    }

    /** Builds a [RemoveLapInfantRequest] for the selected passenger **/
    fun toRemoveLapInfantRequest(airport: String): RemoveLapInfantRequest {
        // Removal identifies the holding adult by name and no infant fields are sent.
        return RemoveLapInfantRequest(
            locator = confirmationCode,
            airport = airport,
            lastName = selectedPassenger.lastName,
            firstName = selectedPassenger.firstName
        )
    }

    /**
     * Selected Adult Passenger to Hold a [LapInfantModel]
     */
    data class SelectedPassenger(
        val firstName: String = "",
        val lastName: String = ""
    ) {
        /**
         * Returns an empty string unless both parts are non-empty, never a partial name.
         */
        val fullName: String
            get() = if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                "$firstName $lastName"
            } else {
                ""
            }
    }
}
