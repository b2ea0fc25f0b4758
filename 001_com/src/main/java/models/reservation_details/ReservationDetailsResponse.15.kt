package models.reservation_details

import kotlinx.serialization.Serializable

// Nested types used by Passenger and declared elsewhere in this class:
// ActionsAvailable, Osi, SeatedWith, SpecialServiceRequest, Ticket
@Serializable
class ReservationDetailsResponse (
    val tickets: List<Ticket> = mutableListOf()
) {

    /**
     * Defaults apply only when a key is absent; with default decoding, an explicit JSON null stays
     * null. Absent isCheckedIn and isLapInfant read as null, unlike the flags that default to
     * false.
     */
    @Serializable
    data class Passenger (
        val actionsAvailable: ActionsAvailable? = ActionsAvailable(),
        val ageGroup: String? = null,
        val firstName: String? = null,
        val hasEmergencyContact: Boolean? = false,
        val hasSecureFlightInfo: Boolean? = false,
        val isCheckedIn: Boolean? = null,
        val isLapInfant: Boolean? = null,
        val isTravelDocEntered: Boolean? = false,
        val lastName: String? = null,
        val nameRefNumber: String? = null,
        val osis: List<Osi>? = mutableListOf(),
        val seatNumbers: List<List<String>>? = mutableListOf(),
        val seatedWith: SeatedWith? = null,
        val specialServiceRequests: List<SpecialServiceRequest>? = null,
        val tickets: List<Ticket?>? = mutableListOf(),
        val ticketsMatchesItinerary: Boolean? = null
    )
}
