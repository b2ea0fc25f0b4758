package models.reservation_details

import kotlinx.serialization.Serializable

@Serializable
class ReservationDetailsResponse(
) {

    companion object

    /**
     * Every field defaults to null, so keys missing from the payload decode as null instead of
     * failing.
     */
    @Serializable
    class Itinerary(
        val destination: String? = null,
        val destinationCountryCode: String? = null,
        val isRefunded: Boolean? = null,
        val itinerarySlices: List<ItinerarySlice>? = null,
        val matchesTickets: Boolean? = null,
        val origin: String? = null,
        val originCountryCode: String? = null,
        val tripType: String? = null,
    ) {

        companion object
    }
}
