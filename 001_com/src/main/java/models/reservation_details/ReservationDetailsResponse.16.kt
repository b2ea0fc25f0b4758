package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Holds no fields; it only groups the nested serializable types.
 */
@Serializable
class ReservationDetailsResponse {
    @Serializable
    class Passenger {
        /**
         * Every field defaults to null, so a key missing from the JSON decodes as null instead of
         * failing.
         */
        @Serializable
        data class ActionsAvailable(
            val addSpecialServiceRequest: Boolean? = null,
            val frequentFlyerNumber: Boolean? = null,
            val knownTravelerNumber: Boolean? = null,
            val redressNumber: Boolean? = null
        )

        @Serializable
        data class Osi(
            val freeText: String? = null,
            val fullText: String? = null,
            val id: String? = null,
            val vendorCode: String? = null
        )
    }
}
