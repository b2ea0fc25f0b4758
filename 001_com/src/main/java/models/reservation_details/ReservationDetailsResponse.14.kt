package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * tickets has no default, so decoding fails when the key is absent; being private does not stop it
 * being serialized.
 */
@Serializable
data class ReservationDetailsResponse(
    private val tickets: List<Ticket>,
) {

    /**
     * Every flag defaults to null, so a missing key decodes as null, which stays distinct from
     * false.
     */
    @Serializable
    data class PaidSsrDetails(
        val hasAvih: Boolean? = null,
        val hasPetc: Boolean? = null,
        val hasUmnr: Boolean? = null,
        val isAllAvihPaid: Boolean? = null,
        val isAllPetcPaid: Boolean? = null,
        val isAllUmnrPaid: Boolean? = null,
        val isAvihOsiAddedSuccessfully: Boolean? = null,
        val isPetcOsiAddedSuccessfully: Boolean? = null,
        val isUmnrOsiAddedSuccessfully: Boolean? = null
    )

    /**
     * Every field is optional; seatNumbers and the list fields may hold null entries, so callers
     * must check each level.
     */
    @Serializable
    data class Passenger(
        val actionsAvailable: ActionsAvailable? = null,
        val ageGroup: String? = null,
        val firstName: String? = null,
        val hasEmergencyContact: Boolean? = null,
        val hasSecureFlightInfo: Boolean? = null,
        val isCheckedIn: Boolean? = null,
        val isLapInfant: Boolean? = null,
        val isTravelDocEntered: Boolean? = null,
        val lastName: String? = null,
        val nameRefNumber: String? = null,
        val osis: List<Osi?>? = null,
        val seatNumbers: List<List<String?>?>? = null,
        val seatedWith: SeatedWith? = null,
        val specialServiceRequests: List<SpecialServiceRequest?>? = null,
        val tickets: List<Ticket>? = null,
        val ticketsMatchesItinerary: Boolean? = null
    )

}
