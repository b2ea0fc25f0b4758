/*
 * Models a lap-infant check-in reply for kotlinx.serialization: an error or a result that splits
 * passengers into those holding a lap infant and those without, plus an add-button flag.
 */
package models.checkin.lapinfants

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable with no default, so each key must be present but may be null.
 */
@Serializable
data class LapInfantDetailsResponse(val error: LapInfantError?, val result: LapInfantResult?
) {
    /**
     * Keys are capitalized via SerialName, and gender is an Int here but a String in LapInfant.
     */
    @Serializable
    data class LapInfantDetails(
        @SerialName("DateOfBirth") val dateOfBirth: String,
        @SerialName("FirstName") val firstName: String,
        @SerialName("LastName") val lastName: String,
        @SerialName("Gender") val gender: Int
    )

    @Serializable
    data class LapInfantResult(
        val displayAddLapInfantButton: Boolean,
        val passengersWithLapInfant: List<PassengerWithLapInfant>,
        val passengersWithoutLapInfant: List<PassengerWithoutLapInfant>
    )

    /**
     * The id defaults to null, so the key may be absent.
     */
    @Serializable
    data class PassengerWithLapInfant(
        val id: String? = null,
        val firstName: String,
        val lastName: String,
        val isCheckedIn: Boolean,
        val lapInfant: LapInfant
    ) {
        /**
         * Joined once at construction with one space: "Ana" and "Lee" give "Ana Lee".
         */
        val fullName: String = "$firstName $lastName"
    }

    @Serializable
    data class LapInfant(
        val ageIsValid: Boolean,
        val birthDate: String,
        val canBeRemoved: Boolean,
        val firstName: String,
        val lastName: String,
        val gender : String
    ) {
        /**
         * Built the same way as the passenger's full name.
         */
        val fullName: String = "$firstName $lastName"
    }

    @Serializable
    data class PassengerWithoutLapInfant(
        val id: String? = null,
        val firstName: String,
        val lastName: String,
        val canAddLapInfant: Boolean
    ) {
        /**
         * An empty last name leaves a trailing space.
         */
        val fullName: String = "$firstName $lastName"
    }
}
