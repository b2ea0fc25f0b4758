package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a missing JSON key decodes as null instead of failing.
 */
@Serializable
data class ReservationDetailsResponse(val itinerary: Itinerary? = null) {
    @Serializable
    data class Itinerary(val slices: List<ItinerarySlice?>? = null) {
        @Serializable
        data class ItinerarySlice(val segments: List<Segment?>? = null) {
            /**
             * isArnk is private yet still serialized; code outside Segment cannot read it.
             */
            @Serializable
            data class Segment(
                private val isArnk: Boolean? = null
            ) {
                @Serializable
                data class GguRuleViolations(
                    val isAlreadyFirstClass: Boolean? = null,
                    val isArnk: Boolean? = null,
                    val isClassOfServiceIneligibleForUpgrade: Boolean? = null,
                    val isPastFlight: Boolean? = null,
                    val isSegmentNotAAG: Boolean? = null
                )
            }
        }
    }
}
