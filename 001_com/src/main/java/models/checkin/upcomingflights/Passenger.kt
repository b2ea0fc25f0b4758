/*
 * Holds one passenger's check-in record in a form kotlinx.serialization can encode and decode.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

/**
 * Only the four nullable fields default to null and may be absent from decoded input; every other
 * property has no default and must be present.
 */
@Serializable
data class Passenger(
    val checkedIn: Boolean,
    val firstName: String,
    val hasBiometricOptIn: Boolean,
    val hasKTN: HasKtn? = null,
    val hasLapInfant: Boolean,
    val lapInfantDetails: LapInfantDetails? = null,
    val lapInfantFirstName: String,
    val lapInfantLastName: String,
    val lastName: String,
    val loyaltyInfo: LapInfantInfo? = null,
    val nameRefNumber: String,
    val seat: String
)
