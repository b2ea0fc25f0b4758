package models.reservation_details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property here has a default, so an empty JSON object decodes with all values null. A
 * default Json instance still rejects keys that this class does not declare.
 */
@Serializable
class ReservationDetailsResponse {

    /**
     * The null default makes this key optional. Because it is private, the value is still encoded
     * and decoded but can only be read inside this class.
     */
    private val isGoldGuestUpgradeEligible: Boolean? = null


    /**
     * This class declares no properties of its own, so it encodes as an empty object and only
     * scopes the nested types.
     */
    @Serializable
    class Itinerary {

        /**
         * Segment's constructor parameters have no defaults, unlike the optional fields here.
         * Under default Json settings each of those keys must be present, though null is accepted,
         * or decoding fails.
         */
        @Serializable
        class ItinerarySlice {
            private val isGoldGuestUpgradeEligible: Boolean? = null
            /**
             * The explicit name pins the JSON key, so the property can be renamed without changing
             * the wire format.
             */
            @SerialName("isInSDCWindow")
            private val isInSDCWindow: Boolean? = null

            // One flight segment of an itinerary slice, with its flight, airline, timing and upgrade fields.
            @Serializable
            data class Segment(
                @SerialName("actionCode")
                val actionCode: String?,
                @SerialName("arrivalAirport")
                val arrivalAirport: String?,
                @SerialName("arrivalCity")
                val arrivalCity: String?,
                @SerialName("arrivalStation")
                val arrivalStation: String?,
                @SerialName("brand")
                val brand: String?,
                @SerialName("cabin")
                val cabin: String?,
                @SerialName("checkinCarrierText")
                val checkinCarrierText: String?,
                @SerialName("classOfService")
                val classOfService: String?,
                @SerialName("departureAirport")
                val departureAirport: String?,
                @SerialName("departureCity")
                val departureCity: String?,
                @SerialName("departureStation")
                val departureStation: String?,
                @SerialName("disclosureText")
                val disclosureText: String?,
                @SerialName("distance")
                val distance: Int?,
                @SerialName("equipmentName")
                val equipmentName: String?,
                @SerialName("estimatedDurationInMinutes")
                val estimatedDurationInMinutes: Int?,
                @SerialName("gguRuleViolations")
                val gguRuleViolations: GguRuleViolations?,
                @SerialName("isArnk")
                val isArnk: Boolean?,
                @SerialName("isAvihPaid")
                val isAvihPaid: Boolean?,
                @SerialName("isCheckinEligible")
                val isCheckinEligible: Boolean?,
                @SerialName("isConfirmedUpgradeFirstClass")
                val isConfirmedUpgradeFirstClass: Boolean?,
                @SerialName("isConfirmedUpgradePremiumClass")
                val isConfirmedUpgradePremiumClass: Boolean?,
                @SerialName("isDisrupted")
                val isDisrupted: Boolean?,
                @SerialName("isFlown")
                val isFlown: Boolean?,
                @SerialName("isGoldGuestUpgradeEligible")
                val isGoldGuestUpgradeEligible: Boolean?,
                @SerialName("isInSDCWindow")
                val isInSDCWindow: Boolean?,
                @SerialName("isInternationalFlight")
                val isInternationalFlight: Boolean?,
                @SerialName("isNonRevConfirmed")
                val isNonRevConfirmed: Boolean?,
                @SerialName("isPetcPaid")
                val isPetcPaid: Boolean?,
                @SerialName("isStandBy")
                val isStandBy: Boolean?,
                @SerialName("isUmnrPaid")
                val isUmnrPaid: Boolean?,
                @SerialName("isWaitingUpgradeFirstClass")
                val isWaitingUpgradeFirstClass: Boolean?,
                @SerialName("isWaitingUpgradePremiumClass")
                val isWaitingUpgradePremiumClass: Boolean?,
                @SerialName("marketingAirlineCode")
                val marketingAirlineCode: String?,
                @SerialName("marketingAirlineName")
                val marketingAirlineName: String?,
                @SerialName("marketingFlightNumber")
                val marketingFlightNumber: String?,
                @SerialName("operatingAirlineCode")
                val operatingAirlineCode: String?,
                @SerialName("operatingAirlineName")
                val operatingAirlineName: String?,
                @SerialName("operatingFlightNumber")
                val operatingFlightNumber: String?,
                @SerialName("scheduledArrivalDateTime")
                val scheduledArrivalDateTime: String?,
                @SerialName("scheduledArrivalDateTimeUtc")
                val scheduledArrivalDateTimeUtc: String?,
                @SerialName("scheduledDepartureDateTime")
                val scheduledDepartureDateTime: String?,
                @SerialName("scheduledDepartureDateTimeUtc")
                val scheduledDepartureDateTimeUtc: String?,
                @SerialName("scheduledDurationInMinutes")
                val scheduledDurationInMinutes: Int?,
                @SerialName("sequence")
                val sequence: Int?,
                @SerialName("specialServiceRequests")
                val specialServiceRequests: List<SpecialServiceRequest>?
            )
        }
    }
}
