package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

/**
 * Represents the details of a lap-held infant associated with a passenger.
 *
 * @property hasLapInfant Indicates whether the passenger has a lap-held infant.
 * @property firstName The first name of the lap-held infant.
 * @property lastName The last name of the lap-held infant.
 * @property gender The gender of the lap-held infant.
 * @property birthDate The birth date of the lap-held infant.
 * @property ageValid A boolean indicating whether the infant's age is valid.
 * */

@Serializable
data class LapInfantDetails(
    val hasLapInfant: Boolean,
    val firstName: String,
    val lastName: String,
    val gender: String,
    val birthDate: String,
    val ageValid: Boolean
)
