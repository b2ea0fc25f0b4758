package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload missing any key still decodes, and
 * the absent value reads as null.
 */
@Serializable
class ReservationDetailsResponse {
    /**
     * The same flag is also declared on ItinerarySlice and Segment. Each level decodes its own key
     * independently, and null (key absent) is distinct from false.
     */
    val isGoldGuestUpgradeEligible: Boolean? = null

    /**
     * Nesting these classes only scopes their names. It adds no JSON nesting, since no property
     * here holds an Itinerary.
     */
    @Serializable
    class Itinerary {
        @Serializable
        class ItinerarySlice {
            val isGoldGuestUpgradeEligible: Boolean? = null
            val isInSDCWindow: Boolean? = null

            /**
             * Constructor parameters with defaults let the serializer fill any subset of keys. An
             * unsent segment field stays null rather than failing decoding.
             */
            @Serializable
            class Segment(
                val actionCode: String? = null,
                val arrivalAirport: String? = null,
                val arrivalCity: String? = null,
                val arrivalStation: String? = null,
                val brand: String? = null,
                val cabin: String? = null,
                val checkinCarrierText: String? = null,
                val classOfService: String? = null,
                val departureAirport: String? = null,
                val departureCity: String? = null,
                val departureStation: String? = null,
                val disclosureText: String? = null,
                val distance: Int? = null,
                val equipmentName: String? = null,
                val estimatedDurationInMinutes: Int? = null,
                val gguRuleViolations: GguRuleViolations? = null,
                val isArnk: Boolean? = null,
                val isAvihPaid: Boolean? = null,
                val isCheckinEligible: Boolean? = null,
                val isConfirmedUpgradeFirstClass: Boolean? = null,
                val isConfirmedUpgradePremiumClass: Boolean? = null,
                val isDisrupted: Boolean? = null,
                val isFlown: Boolean? = null,
                val isGoldGuestUpgradeEligible: Boolean? = null,
                val isInSDCWindow: Boolean? = null,
                val isInternationalFlight: Boolean? = null,
                val isNonRevConfirmed: Boolean? = null,
                val isPetcPaid: Boolean? = null,
                val isStandBy: Boolean? = null,
                val isUmnrPaid: Boolean? = null,
                val isWaitingUpgradeFirstClass: Boolean? = null,
                val isWaitingUpgradePremiumClass: Boolean? = null,
                val marketingAirlineCode: String? = null,
                val marketingAirlineName: String? = null,
                val marketingFlightNumber: String? = null,
                val operatingAirlineCode: String? = null,
                val operatingAirlineName: String? = null,
                val operatingFlightNumber: String? = null,
                val scheduledArrivalDateTime: String? = null,
                val scheduledArrivalDateTimeUtc: String? = null,
                val scheduledDepartureDateTime: String? = null,
                val scheduledDepartureDateTimeUtc: String? = null,
                val scheduledDurationInMinutes: Int? = null,
                val sequence: Int? = null,
                val specialServiceRequests: List<SpecialServiceRequest>? = null
            )
        }
    }
}
