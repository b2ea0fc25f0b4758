package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that omits a key still decodes instead of failing.
 * Null here means the key was absent, not false.
 */
@Serializable
class ReservationDetailsResponse (
    private val isGoldGuestUpgradeEligible: Boolean? = null,

){
    /**
     * Itinerary declares no properties, so it encodes as an empty object. Its nested classes are
     * only scoped by it and are not part of its data.
     */
    @Serializable
    class Itinerary {
        @Serializable
        class ItinerarySlice {
            /**
             * Body properties with initializers are still serialized and are optional on input.
             * Being private with no accessor, they cannot be read outside this class.
             */
            private val isGoldGuestUpgradeEligible: Boolean? = null
            private val isInSDCWindow: Boolean? = null
            /**
             * Segment is nested, not inner, so it holds no reference to a slice. GguRuleViolations
             * and SpecialServiceRequest must also be serializable for this to compile.
             */
            @Serializable
            class Segment (
                private val actionCode: String? = null,
                private val arrivalAirport: String? = null,
                private val arrivalCity: String? = null,
                private val arrivalStation: String? = null,
                private val brand: String? = null,
                private val cabin: String? = null,
                private val checkinCarrierText: String? = null,
                private val classOfService: String? = null,
                private val departureAirport: String? = null,
                private val departureCity: String? = null,
                private val departureStation: String? = null,
                private val disclosureText: String? = null,
                private val distance: Int? = null,
                private val equipmentName: String? = null,
                private val estimatedDurationInMinutes: Int? = null,
                private val gguRuleViolations: GguRuleViolations? = null,
                private val isArnk: Boolean? = null,
                private val isAvihPaid: Boolean? = null,
                private val isCheckinEligible: Boolean? = null,
                private val isConfirmedUpgradeFirstClass: Boolean? = null,
                private val isConfirmedUpgradePremiumClass: Boolean? = null,
                private val isDisrupted: Boolean? = null,
                private val isFlown: Boolean? = null,
                private val isGoldGuestUpgradeEligible: Boolean? = null,
                private val isInSDCWindow: Boolean? = null,
                private val isInternationalFlight: Boolean? = null,
                private val isNonRevConfirmed: Boolean? = null,
                private val isPetcPaid: Boolean? = null,
                private val isStandBy: Boolean? = null,
                private val isUmnrPaid: Boolean? = null,
                private val isWaitingUpgradeFirstClass: Boolean? = null,
                private val isWaitingUpgradePremiumClass: Boolean? = null,
                private val marketingAirlineCode: String? = null,
                private val marketingAirlineName: String? = null,
                private val marketingFlightNumber: String? = null,
                private val operatingAirlineCode: String? = null,
                private val operatingAirlineName: String? = null,
                private val operatingFlightNumber: String? = null,
                private val scheduledArrivalDateTime: String? = null,
                private val scheduledArrivalDateTimeUtc: String? = null,
                private val scheduledDepartureDateTime: String? = null,
                private val scheduledDepartureDateTimeUtc: String? = null,
                private val scheduledDurationInMinutes: Int? = null,
                private val sequence: Int? = null,
                private val specialServiceRequests: List<SpecialServiceRequest>? = null
)
}

}

}
