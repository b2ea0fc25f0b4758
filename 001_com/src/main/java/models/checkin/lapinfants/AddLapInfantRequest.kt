package models.checkin.lapinfants

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sent as the JSON body of the add call. Names the holding adult and carries the infant; the keys
 * are PascalCase like those of the nested LapInfantDetails.
 */
@Serializable
data class AddLapInfantRequest(
    @SerialName("Airport") val airport: String,
    @SerialName("PassengerFirstName") val passengerFirstName: String,
    @SerialName("PassengerLastName") val passengerLastName: String,
    @SerialName("ConfirmationNumber") val confirmationNumber: String,
    @SerialName("Infant") val infant: LapInfantDetailsResponse.LapInfantDetails
)
