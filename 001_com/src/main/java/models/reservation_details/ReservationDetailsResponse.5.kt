package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * A missing key decodes to false, but an explicit JSON null stays null.
 */
@Serializable
data class ReservationDetailsResponse(
    val isGoldGuestUpgradeEligible: Boolean? = false,
){
/**
 * The empty companion lets extension functions be called on the type name.
 */
companion object

    /**
     * Every field is nullable with a default, so a payload lacking any key still decodes.
     */
    @Serializable
    data class Itinerary(
        val destination: String? = null,
        val destinationCountryCode: String? = null,
        val isRefunded: Boolean? = null,
        val itinerarySlices: List<ItinerarySlice?>? = null,
        val matchesTickets: Boolean? = null,
        val origin: String? = null,
        val originCountryCode: String? = null,
        val tripType: String? = null
    ){
        companion object
        @Serializable
        data class ItinerarySlice(
            val destination: String? = null,
            val disruptionType: String? = null,
            val hasScheduleChange: Boolean? = null,
            val isBagCheckedIn: Boolean? = null,
            val isBridaViaCreated: Boolean? = null,
            val isGoldGuestUpgradeEligible: Boolean? = null,
            val isInSDCWindow: Boolean? = null,
            val isInternationalTrip: Boolean? = null,
            val isOAInitiatedTrip: Boolean? = null,
            val origin: String? = null,
            val segments: List<Segment?>? = null
        ){
companion object
        }
    }
}
