package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be absent or null in the payload. Each Boolean flag
 * therefore has three states, and null is not the same as false.
 */
@Serializable
class ReservationDetailsResponse {
    /**
     * These fields are private and have no accessors. The generated serializer still reads and
     * writes them, because it works on the class's own properties.
     */
    private val barcodeUrl: String? = null
    private val confirmationNumber: String? = null
    private val isIxleToTrip: Boolean? = null
    private val isAuthenticatedUpgradeEligible: Boolean? = null
    private val isCheckinEligible: Boolean? = null
    private val isCheckinEligibleByToughLuggageException: Boolean? = null
    private val isCheckinWindowOpened: Boolean? = null
    private val isCompletedTransaction: Boolean? = null
    private val isGoldGuestUpgradeEligible: Boolean? = null
    private val isInEligibilityWindow: Boolean? = null
    private val isInSDCWindow: Boolean? = null
    private val isInternationalTrip: Boolean? = null
    private val isInternationalTripForCheckin: Boolean? = null
    private val isMinorWithGuardian: Boolean? = null
    private val isWaitingForPortraitUpload: Boolean? = null
    private val isWaitingUpgradeForPremiumCabin: Boolean? = null
    private val itinerary: Itinerary? = null

    /**
     * destination and origin have no defaults, so they are required. An itinerary object missing
     * either key fails to decode with a SerializationException, while a missing itinerary key only
     * leaves the field null.
     */
    @Serializable
    class Itinerary(
        private val destination: String,
        private val origin: String,
    ) {

        /**
         * A list is expected here, while Segment takes a single object under the same key name.
         * The payload must match each shape or decoding fails.
         */
        val gguRuleViolations: List<GguRuleViolations>? = null
        val isAvihEligible: Boolean? = null
        val isBagCheckinAvailable: Boolean? = null
        val isBagCheckinEligible: Boolean? = null
        val isBridaViaReplacementEligible: Boolean? = null
        val isCharter: Boolean? = null
        val isPetcEligible: Boolean? = null
        val isPetcEligibleByTxConduit: Boolean? = null
        val isUmnrEligible: Boolean? = null

        /**
         * As a data class, two slices with equal field values compare equal and hash alike.
         */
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
            val segments: List<Segment?>? = null,
        ) {

            /**
             * segments is typed List<Segment?>, so null entries inside the array decode, and
             * readers must handle them.
             */
            @Serializable
            class Segment(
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
            )
        }
    }
}
