package models.reservation_details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only originalListPrice has a default, so it alone may be absent from the JSON and then decodes
 * as null. A missing roundtrip or source fails decoding.
 */
@Serializable
data class ReservationDetailsResponse(
    val originalListPrice: Double? = null,
    val roundtrip: Roundtrip,
    val source: String,
){

    /**
     * The SerialName strings are the JSON keys. The Kotlin names can change freely, but editing
     * these strings stops the keys from matching.
     */
    @Serializable
    data class Roundtrip(
        @SerialName("pricingInformation") val pricingInfo: PricingInfo,
        @SerialName("itineraries") val itineraryList: List<Itinerary>,
    )

    @Serializable
    data class Itinerary(
        val fareClass: String,
        val faresCombinable: Boolean,
        val fareFamilyName: String?,
        val slices: List<ItinerarySlice>,
        val fareKey: String,
        val lastSeenFareKey: String?,
        val refundable: Boolean,
        val totalPrice: Double,
    ) {

        /**
         * None of these fields is nullable, so a single null value in any slice fails the whole
         * response.
         */
        @Serializable
        data class ItinerarySlice(
            val airlines: String,
            val departureAirportCode: String,
            val arrivalAirportCode: String,
            val arrivalDate: String,
            val departureDate: String,
            val arrivalTime: String,
            val departureTime: String,
            val airports: String,
            val terminals: String,
            val flightCodes: String,
            val segments: List<Segment>
        ) {

            /**
             * Every field is nullable but has no default, so under default Json settings each key
             * must still be present, even when its value is null.
             */
            @Serializable
            data class Segment(
                val fareClass: String?,
                val airline: String?,
                val airlineDisplayName: String?,
                val arrivalAirportCode: String?,
                val arrivalDate: String?,
                val arrivalTime: String?,
                val arrivalTimeUTC: String?,
                val departureAirportCode: String?,
                val departureDate: String?,
                val departureTime: String?,
                val departureTimeUTC: String?,
                val flightNumber: String?,
                val duration: Int?,
                val planeTypeName: String?,
                val layoverMinutes: Int?,
                val gguViolations: GguRuleViolations?,
                val connection: Boolean?,
                val earlyConnectionLayoverWarning: Boolean?,
                val lateConnectionLayoverWarning: Boolean?,
                val usPortArrival: Boolean?,
                val cancelled: Boolean?,
                val extraLegroomSeat: Boolean?,
                val gguActiveOnRoute: Boolean?,
                val extraLegroomActive: Boolean?,
                val codeshare: Boolean?,
                val launchInventory: Boolean?,
                val gguActiveOnRevenue: Boolean?,
                val seatMapError: Boolean?,
                val overnight: Boolean?,
                val redEye: Boolean?,
                val changeOfPlane: Boolean?,
                val seatMapAvailable: Boolean?,
                val planeTypeShortName: String?,
                val color: String?,
                val operatedByDesc: String?,
                val legTypeDescription: String?,
                val frequentFlyerProgram: String?,
                val frequentFlyerNumber: String?,
                val bookingCode: String?,
                val mobileUrl: String?,
                val cabinClassDescription: String?,
                val uid: String?,
                val cabinClassCode: Int?,
                val stops: Int?,
                val flightLoad: List<String>?
            )
        }
    }

    /**
     * Used by Segment.gguViolations. When that object is present, both items and truncated are
     * required.
     */
    @Serializable
    data class GguRuleViolations(
        val items: List<String>,
        val truncated: Boolean,
    )
}
