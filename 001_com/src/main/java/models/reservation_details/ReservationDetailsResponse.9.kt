package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload missing any key still decodes. Null
 * here means "not sent", not false.
 */
@Serializable
class ReservationDetailsResponse(
    val isGoldGuestUpgradeEligible: Boolean? = null,
) {

    /**
     * Itinerary declares no properties and only groups the nested types.
     */
    @Serializable
    class Itinerary {

        /**
         * These two flags also appear on each segment and at the top level. Nothing here keeps
         * them in agreement.
         */
        @Serializable
        class ItinerarySlice(
            val isGoldGuestUpgradeEligible: Boolean? = null,
            val isInSDCWindow: Boolean? = null,
        ) {

            /**
             * As a data class, two segments compare equal only when every field matches. The
             * special service request list and each of its elements may be null, and date-times
             * stay unparsed strings, so callers must check each one before use.
             */
            @Serializable
            data class Segment(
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
                val specialServiceRequests: List<SpecialServiceRequest?>? = null,
            )
        }
    }
}
