package models.reservation_details

import kotlinx.serialization.Serializable

// Nested data holders of the response: a passenger and the entry of someone seated with them,
// each with three optional name fields.
@Serializable
class ReservationDetailsResponse {
    /**
     * Every field defaults to null, so a missing JSON key decodes as null instead of failing.
     */
    @Serializable
    data class Passenger(
        val firstName: String? = null,
        val lastName: String? = null,
        val nameRefNumber: String? = null
    ) {
        @Serializable
        data class SeatedWith(
            val firstName: String? = null,
            val lastName: String? = null,
            val nameRefNumber: String? = null
        )
    }
}
