/*
 * Describes the JSON payload of one reservation-details response as a tree of
 * kotlinx.serialization classes. No methods are involved: a decoder fills the root's constructor
 * and body properties, and it recurses into nested types for itinerary slices and their flight
 * segments, passengers with seats, documents and credit shells, tickets with coupons, per-carrier
 * URL sets and tenant config. Almost every property is nullable with a null default, so any subset
 * of keys decodes. The required ones are Roundtrip.itineraryList and the first six CreditShell
 * fields. Two classes named Segment sit at different nesting levels, and each reference resolves
 * to the nearer one by scope.
 */
package models.reservation_details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any JSON key that is absent or explicitly null leaves its property null, so callers must treat
 * null as "unknown" rather than false or zero. Several values are decoded independently from
 * separate keys and may disagree, such as confirmationCode, recordLocator and
 * confirmationCodeAndLastName, or the root totalPrice and Itinerary.totalPrice. Prices are Double,
 * but discount and markup are Int, so a fractional value such as 2.5 under those keys fails
 * decoding of the whole response. Equality recurses into lists, and Seat, CreditShell and
 * TravelDocument compare by identity. Two decodes of the same JSON are therefore unequal whenever
 * any passenger has a non-empty list of those.
 */
@Serializable
data class ReservationDetailsResponse(
    val dapUpdateTimestamp: String? = null,
    val hasGovernmentFare: Boolean? = null,
    val hasGuestPass: Boolean? = null,
    val hasNoGoTicketStatus: Boolean? = null,
    val hasTripInsurance: Boolean? = null,
    val isAFB: Boolean? = null,
    val isCompanionFare: Boolean? = null,
    val isDeadHead: Boolean? = null,
    val isDirectorTravel: Boolean? = null,
    val isDynamicWaiverEligible: Boolean? = null,
    val isEasyBiz: Boolean? = null,
    val isExpediaVacationPackage: Boolean? = null,
    val isGoldGuestUpgradeEligible: Boolean? = null,
    val isGroupBooking: Boolean? = null,
    val isIBE: Boolean? = null,
    val isLinkedReservation: Boolean? = null,
    val isMinorMissingEmergencyContact: Boolean? = null,
    val isOnFailureQueue: Boolean? = null,
    val isOnPretendItsPurchasedQueue: Boolean? = null,
    val isOptedInForFirstClassUpgrade: Boolean? = null,
    val isOptedInForPremiumClassUpgrade: Boolean? = null,
    val isTicketTimeLimitSet: Boolean? = null,
    val isUpgradeEligible: Boolean? = null,
    val itinerary: Itinerary? = null,
    val paidSsrDetails: PaidSsrDetails? = null,
    val passengers: List<Passenger>? = null,
    val promoDiscountCode: String? = null,
    val reservationScheduleChangeDetails: ReservationScheduleChangeDetails? = null,
    val reservationURLs: ReservationURLs? = null,
    val tickets: List<Ticket>? = null,
    val qatarSsruiProductCatalog: QatarSSRUICataLog? = null,
    val wheelchairClassificationMap: Map<String, String>? = null,
    val originalListPrice: Double? = null,
    val roundtrip: Roundtrip? = null,
    val source: String? = null,
    val apiKeyForAppleWalletService: String? = null,
    val bookingEngineCode: String? = null,
    val bookingEngineNumber: Int? = null,
    val brandHashCode: String? = null,
    val carrierCode: String? = null,
    val clientId: String? = null,
    val config: Config? = null,
    val confirmationCode: String? = null,
    val confirmationCodeAndLastName: ConfirmationCodeAndLastName? = null,
    val customerNumber: String? = null,
    val reservationCarriers: List<ReservationCarrier>? = null,
    val segments: List<Segment>? = null,
    val success: Boolean? = null,
    val errorMessage: String? = null,
    val recordLocator: String? = null,
    val status: String? = null,
    val createdDateTime: String? = null,
    val modifiedDateTime: String? = null,
    val pointOfSale: String? = null,
    val bookingCurrencyCode: String? = null,
    val basePriceTotal: Double? = null,
    val bsrCollected: Double? = null,
    val discount: Int? = null,
    val totalPrice: Double? = null,
    val markup: Int? = null,
    val notRefundable: Boolean? = null,
    val canCancelBooking: Boolean? = null,
    val isSpecialOffer: Boolean? = null,
    val okToBoard: String? = null,
    val foID: String? = null,
    val hasFlight: Boolean? = null,
    val hasPax: Boolean? = null,
    val isCancelled: Boolean? = null
) {
    // These body properties start as null and are filled by the generated deserializer only when
    // their keys are present. Being outside the primary constructor, they are left out of equals,
    // hashCode, toString and componentN. copy() also rebuilds through the constructor, so a copied
    // instance has all fifteen reset to null. Being private, they cannot be read from outside this
    // class.
    private val barcodeUrl: String? = null
    private val confirmationNumber: String? = null
    private val isIxleToTrip: Boolean? = null
    private val isAuthenticatedUpgradeEligible: Boolean? = null
    private val isCheckinEligible: Boolean? = null
    private val isCheckinEligibleByToughLuggageException: Boolean? = null
    private val isCheckinWindowOpened: Boolean? = null
    private val isCompletedTransaction: Boolean? = null
    private val isInEligibilityWindow: Boolean? = null
    private val isInSDCWindow: Boolean? = null
    private val isInternationalTrip: Boolean? = null
    private val isInternationalTripForCheckin: Boolean? = null
    private val isMinorWithGuardian: Boolean? = null
    private val isWaitingForPortraitUpload: Boolean? = null
    private val isWaitingUpgradeForPremiumCabin: Boolean? = null

// Has no members. It only gives a receiver, so extensions declared on
// ReservationDetailsResponse.Companion can be called through the class name.
companion object

    // itinerarySlices and slices have the same element type but are decoded from two different
    // keys. Nothing merges or compares them, so a caller must choose one or check both. Either
    // list may also contain null entries. The same type serves the root itinerary field and each
    // element of Roundtrip.itineraryList, so both places follow the same null rules.
    @Serializable
    data class Itinerary(
        val destination: String? = null,
        val destinationCountryCode: String? = null,
        val isRefunded: Boolean? = null,
        val itinerarySlices: List<ItinerarySlice?>? = null,
        val matchesTickets: Boolean? = null,
        val origin: String? = null,
        val originCountryCode: String? = null,
        val tripType: String? = null,
        val fareClass: String? = null,
        val faresCombinable: Boolean? = null,
        val fareFamilyName: String? = null,
        val slices: List<ItinerarySlice?>? = null,
        val fareKey: String? = null,
        val lastSeenFareKey: String? = null,
        val refundable: Boolean? = null,
        val totalPrice: Double? = null,
    ){
        /**
         * Has no members. Because it has no braces, the declarations after it still belong to
         * Itinerary itself.
         */
        companion object

        /**
         * The nine body properties from here down are public, so callers can read them. They are
         * decoded like constructor properties, but as body properties they play no part in
         * Itinerary's equality and hash, and copy() resets them to null. This one is a list,
         * unlike the single GguRuleViolations held by a flight segment.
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
         * These two flags also appear on each segment and at the top level. Nothing here keeps
         * them in agreement.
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
            val airlines: String? = null,
            val departureAirportCode: String? = null,
            val arrivalAirportCode: String? = null,
            val arrivalDate: String? = null,
            val departureDate: String? = null,
            val arrivalTime: String? = null,
            val departureTime: String? = null,
            val airports: String? = null,
            val terminals: String? = null,
            val flightCodes: String? = null,
        ){
/**
 * Has no members. Because it has no braces, the Segment class below is a member of ItinerarySlice
 * and not of this companion. ItinerarySlice.segments resolves to that nested Segment: the class's
 * own nested type shadows ReservationDetailsResponse.Segment, which has a different shape.
 */
companion object

            /**
             * As a data class, two segments compare equal only when every field matches. The
             * special service request list and each of its elements may be null, and date-times
             * stay unparsed strings, so callers must check each one before use.
             * The explicit names pin the JSON keys, so the properties can be renamed without
             * changing the wire format.
             */
            @Serializable
            data class Segment(
                @SerialName("actionCode")
                val actionCode: String? = null,
                @SerialName("arrivalAirport")
                val arrivalAirport: String? = null,
                @SerialName("arrivalCity")
                val arrivalCity: String? = null,
                @SerialName("arrivalStation")
                val arrivalStation: String? = null,
                @SerialName("brand")
                val brand: String? = null,
                @SerialName("cabin")
                val cabin: String? = null,
                @SerialName("checkinCarrierText")
                val checkinCarrierText: String? = null,
                @SerialName("classOfService")
                val classOfService: String? = null,
                @SerialName("departureAirport")
                val departureAirport: String? = null,
                @SerialName("departureCity")
                val departureCity: String? = null,
                @SerialName("departureStation")
                val departureStation: String? = null,
                @SerialName("disclosureText")
                val disclosureText: String? = null,
                @SerialName("distance")
                val distance: Int? = null,
                @SerialName("equipmentName")
                val equipmentName: String? = null,
                @SerialName("estimatedDurationInMinutes")
                val estimatedDurationInMinutes: Int? = null,
                @SerialName("gguRuleViolations")
                val gguRuleViolations: GguRuleViolations? = null,
                @SerialName("isArnk")
                val isArnk: Boolean? = null,
                @SerialName("isAvihPaid")
                val isAvihPaid: Boolean? = null,
                @SerialName("isCheckinEligible")
                val isCheckinEligible: Boolean? = null,
                @SerialName("isConfirmedUpgradeFirstClass")
                val isConfirmedUpgradeFirstClass: Boolean? = null,
                @SerialName("isConfirmedUpgradePremiumClass")
                val isConfirmedUpgradePremiumClass: Boolean? = null,
                @SerialName("isDisrupted")
                val isDisrupted: Boolean? = null,
                @SerialName("isFlown")
                val isFlown: Boolean? = null,
                @SerialName("isGoldGuestUpgradeEligible")
                val isGoldGuestUpgradeEligible: Boolean? = null,
                @SerialName("isInSDCWindow")
                val isInSDCWindow: Boolean? = null,
                @SerialName("isInternationalFlight")
                val isInternationalFlight: Boolean? = null,
                @SerialName("isNonRevConfirmed")
                val isNonRevConfirmed: Boolean? = null,
                @SerialName("isPetcPaid")
                val isPetcPaid: Boolean? = null,
                @SerialName("isStandBy")
                val isStandBy: Boolean? = null,
                @SerialName("isUmnrPaid")
                val isUmnrPaid: Boolean? = null,
                @SerialName("isWaitingUpgradeFirstClass")
                val isWaitingUpgradeFirstClass: Boolean? = null,
                @SerialName("isWaitingUpgradePremiumClass")
                val isWaitingUpgradePremiumClass: Boolean? = null,
                @SerialName("marketingAirlineCode")
                val marketingAirlineCode: String? = null,
                @SerialName("marketingAirlineName")
                val marketingAirlineName: String? = null,
                @SerialName("marketingFlightNumber")
                val marketingFlightNumber: String? = null,
                @SerialName("operatingAirlineCode")
                val operatingAirlineCode: String? = null,
                @SerialName("operatingAirlineName")
                val operatingAirlineName: String? = null,
                @SerialName("operatingFlightNumber")
                val operatingFlightNumber: String? = null,
                @SerialName("scheduledArrivalDateTime")
                val scheduledArrivalDateTime: String? = null,
                @SerialName("scheduledArrivalDateTimeUtc")
                val scheduledArrivalDateTimeUtc: String? = null,
                @SerialName("scheduledDepartureDateTime")
                val scheduledDepartureDateTime: String? = null,
                @SerialName("scheduledDepartureDateTimeUtc")
                val scheduledDepartureDateTimeUtc: String? = null,
                @SerialName("scheduledDurationInMinutes")
                val scheduledDurationInMinutes: Int? = null,
                @SerialName("sequence")
                val sequence: Int? = null,
                @SerialName("specialServiceRequests")
                val specialServiceRequests: List<SpecialServiceRequest?>? = null,
                val fareClass: String? = null,
                val airline: String? = null,
                val airlineDisplayName: String? = null,
                val arrivalAirportCode: String? = null,
                val arrivalDate: String? = null,
                val arrivalTime: String? = null,
                val arrivalTimeUTC: String? = null,
                val departureAirportCode: String? = null,
                val departureDate: String? = null,
                val departureTime: String? = null,
                val departureTimeUTC: String? = null,
                val flightNumber: String? = null,
                val duration: Int? = null,
                val planeTypeName: String? = null,
                val layoverMinutes: Int? = null,
                val gguViolations: GguRuleViolations? = null,
                val connection: Boolean? = null,
                val earlyConnectionLayoverWarning: Boolean? = null,
                val lateConnectionLayoverWarning: Boolean? = null,
                val usPortArrival: Boolean? = null,
                val cancelled: Boolean? = null,
                val extraLegroomSeat: Boolean? = null,
                val gguActiveOnRoute: Boolean? = null,
                val extraLegroomActive: Boolean? = null,
                val codeshare: Boolean? = null,
                val launchInventory: Boolean? = null,
                val gguActiveOnRevenue: Boolean? = null,
                val seatMapError: Boolean? = null,
                val overnight: Boolean? = null,
                val redEye: Boolean? = null,
                val changeOfPlane: Boolean? = null,
                val seatMapAvailable: Boolean? = null,
                val planeTypeShortName: String? = null,
                val color: String? = null,
                val operatedByDesc: String? = null,
                val legTypeDescription: String? = null,
                val frequentFlyerProgram: String? = null,
                val frequentFlyerNumber: String? = null,
                val bookingCode: String? = null,
                val mobileUrl: String? = null,
                val cabinClassDescription: String? = null,
                val uid: String? = null,
                val cabinClassCode: Int? = null,
                val stops: Int? = null,
                val flightLoad: List<String>? = null,
            )
        }
    }

    /**
     * Every flag defaults to null: a missing key decodes as null, which stays distinct from
     * false. Segment.gguRuleViolations holds one of these and Itinerary.gguRuleViolations a list.
     */
    @Serializable
    data class GguRuleViolations(
        val items: List<String>? = null,
        val truncated: Boolean? = null,
        val isAlreadyFirstClass: Boolean? = null,
        val isArnk: Boolean? = null,
        val isClassOfServiceIneligibleForUpgrade: Boolean? = null,
        val isPastFlight: Boolean? = null,
        val isSegmentNotAAG: Boolean? = null
    )

    // itineraryList has no default and is not nullable, so it is required. If a roundtrip object
    // is present but lacks the itineraries key, or holds null there, decoding throws a
    // missing-field or type error and the whole response fails. If the roundtrip key itself is
    // absent, the root's roundtrip stays null without error. The JSON key is itineraries, while
    // Kotlin code uses itineraryList.
    @Serializable
    data class Roundtrip(
        @SerialName("itineraries") val itineraryList: List<Itinerary>,
    )

    // The catalog is a three-level chain of optional data: catalog to classifications to
    // per-classification product lists. Each level must be null-checked before stepping down. An
    // empty classifications list and an absent one are distinct values, an empty list against
    // null.
    @Serializable data class QatarSSRUICataLog(val classifications: List<Classification>? = null)
    // The backticks only quote the identifier. The property and its JSON key are both named data,
    // and the list may be absent or empty independently of code and type.
    @Serializable data class Classification(val code: String? = null, val `data`: List<SsrUiProductData>? = null, val type: String? = null)
    // The snake_case property names serve directly as the JSON keys, with no SerialName needed.
    // woo_product_id is Int, so a fractional or out-of-range number under that key fails decoding
    // rather than being truncated.
    @Serializable data class SsrUiProductData(val code: String? = null, val description: String? = null, val image_url: String? = null, val name: String? = null, val woo_product_id: Int? = null)

    // Nullable flags for whether paid SSR items (AVIH, PETC, UMNR) are present, paid,
    // and whether their OSI entries were added successfully.
    @Serializable
    data class PaidSsrDetails(
        val hasAvih: Boolean? = null,
        val hasPetc: Boolean? = null,
        val hasUmnr: Boolean? = null,
        val isAllAvihPaid: Boolean? = null,
        val isAllPetcPaid: Boolean? = null,
        val isAllUmnrPaid: Boolean? = null,
        val isAvihOsiAddedSuccessfully: Boolean? = null,
        val isPetcOsiAddedSuccessfully: Boolean? = null,
        val isUmnrOsiAddedSuccessfully: Boolean? = null
    )

    /**
     * Every field is optional; seatNumbers and the list fields may hold null entries, so callers
     * must check each level. The ticket's name fields are decoded separately from the passenger's
     * own and may differ.
     */
    @Serializable
    data class Passenger(
        val actionsAvailable: ActionsAvailable? = null,
        val ageGroup: String? = null,
        val firstName: String? = null,
        val hasEmergencyContact: Boolean? = null,
        val hasSecureFlightInfo: Boolean? = null,
        val isCheckedIn: Boolean? = null,
        val isLapInfant: Boolean? = null,
        val isTravelDocEntered: Boolean? = null,
        val lastName: String? = null,
        val nameRefNumber: String? = null,
        val osis: List<Osi?>? = null,
        val seatNumbers: List<List<String?>?>? = null,
        val seatedWith: SeatedWith? = null,
        val specialServiceRequests: List<SpecialServiceRequest?>? = null,
        val tickets: List<Ticket>? = null,
        val ticketsMatchesItinerary: Boolean? = null,
        val passengerNameNumber: String? = null,
        val passengerNumber: Int? = null,
        val passengerTypeCode: String? = null,
        val id: String? = null,
        val seats: List<Seat>? = null,
        val beaconToken: String? = null,
        val creditShells: List<CreditShell>? = null,
        val travelDocuments: List<TravelDocument>? = null
    ) {
        // Holds four independent nullable flags per passenger. Nothing here derives one from
        // another, and a missing flag stays null rather than false.
        @Serializable
        data class ActionsAvailable(
            val addSpecialServiceRequest: Boolean? = null,
            val frequentFlyerNumber: Boolean? = null,
            val knownTravelerNumber: Boolean? = null,
            val redressNumber: Boolean? = null
        )

        // Passenger.osis may hold null entries, so each element needs a check before its fields
        // are read. freeText and fullText are separate keys, and neither is built from the other
        // here.
        @Serializable
        data class Osi(
            val freeText: String? = null,
            val fullText: String? = null,
            val id: String? = null,
            val vendorCode: String? = null
        )

        // Holds a single object, not a list, so each passenger carries at most one such name
        // record. Nothing in these classes resolves nameRefNumber to a Passenger entry; any lookup
        // by that string has to be done by the caller.
        @Serializable
        data class SeatedWith(
            val firstName: String? = null,
            val lastName: String? = null,
            val nameRefNumber: String? = null
        )

        // Is a plain class, not a data class, so equality is by identity and toString prints no
        // fields. The first six properties have no defaults and are non-null, so a credit shell
        // missing any of them, or holding null there, makes the whole response fail to decode.
        // balance and beaconIssuanceId are Int, so a value such as 12.5 is rejected rather than
        // rounded.
        @Serializable
        class CreditShell(
            val associatedTicketNumber: String,
            val balance: Int,
            val beaconIssuanceId: Int,
            val currencyCode: String,
            val effectiveDate: String,
            val expirationDate: String,
            val issuanceAccountId: String? = null,
            val issuanceDate: String? = null,
            val name: String? = null,
            val ticketNumber: String? = null
        )

        // Is a plain class, so two seats with equal fields are not equal. A Set or distinct() over
        // Passenger.seats removes no duplicates. rowId and columnId are strings, so sorting them
        // compares text, and "10" sorts before "9".
        @Serializable
        class Seat(
            val assignmentId: String? = null,
            val columnId: String? = null,
            val designator: String? = null,
            val rowId: String? = null
        )

        // Is a plain class with identity equality. expirationDate stays an unparsed string, so any
        // date comparison needs parsing by the caller. subjectTypeCode is Int and rejects
        // fractional JSON numbers.
        @Serializable
        class TravelDocument(
            val citizenshipCountryCode: String? = null,
            val countryOfBirthCode: String? = null,
            val expirationDate: String? = null,
            val issuanceCountryCode: String? = null,
            val number: String? = null,
            val passengerInfoId: String? = null,
            val subjectTypeCode: Int? = null,
            val type: String? = null

        )

    }

    /**
     * Declared here rather than in Passenger, so both Passenger.specialServiceRequests and
     * Segment.specialServiceRequests resolve to it.
     */
    @Serializable
    data class SpecialServiceRequest(
        val actionCode: String? = null,
        val destination: String? = null,
        val flightDate: String? = null,
        val flightNumber: String? = null,
        val freeText: String? = null,
        val id: String? = null,
        val origin: String? = null,
        val serviceCode: String? = null,
        val vendorCode: String? = null
    )

    /**
     * Every field defaults to null, so missing JSON keys decode as null, and coupon list entries
     * may also be null. Taxes default to an empty list: an absent key gives an empty list, but an
     * explicit JSON null still decodes to null.
     */
    @Serializable
    data class Ticket (
        // Represents the confirmation code for the reservation.
        val confirmationCode: String? = null,

        // A list of coupon objects associated with the reservation.
        val coupons: List<Coupon?>? = null,

        // Represents the ticket designator.
        val designator: String? = null,

        // Represents the first name of the passenger.
        val firstName: String? = null,

        // Indicates whether the ticket has a non-refundable endorsement.
        val hasNonRefEndorsement: Boolean? = null,

        // Indicates whether the ticket is active.
        val isActive: Boolean? = null,

        // Indicates whether the ticket is purged.
        val isPurged: Boolean? = null,

        // Represents the last name of the passenger.
        val lastName: String? = null,

        // Represents the ticket number.
        val number: String? = null,

        // Represents the passenger name number.
        val passengerNameNumber: String? = null,

        // Represents the system creation date and time of the ticket.
        val systemCreateDateTime: String? = null,

        // Represents the type of ticket.
        val type: String? = null,
        val paxEmail: String? = null,
        val ticketNumber: String? = null,
        val issuedByAgentID: String? = null,
        val issuedDateTime: String? = null,
        val validatingAirline: String? = null,
        val taxes: ArrayList<Double>? = arrayListOf(),
    ) {
        /**
         * Has no members. It only provides a receiver for extensions called as Ticket.Companion
         * members.
         */
        companion object

        /**
         * index is an optional Int, and nothing here sorts coupons by it. Coupons keep the order
         * of the JSON array, and two coupons may share an index. departureDateTime stays an
         * unparsed string.
         */
        @Serializable
        data class Coupon(
            val departureDateTime: String? = null,
            val destination: String? = null,
            val fareBasis: String? = null,
            val index: Int? = null,
            val marketingFlightNumber: String? = null,
            val origin: String? = null,
            val status: String? = null
        ) {
            /**
             * Has no members. It only provides a receiver for extensions called as
             * Coupon.Companion members.
             */
            companion object
        }
    }

    // The SerialName values equal the property names, so they fix the JSON keys even if the
    // properties are renamed. hasScheduleChange here is decoded separately from
    // ItinerarySlice.hasScheduleChange, and the two are not reconciled.
    @Serializable
    data class ReservationScheduleChangeDetails(
        @SerialName("flightChangeQualified") val flightChangeQualified: Boolean? = null,
        @SerialName("hasPreviousMajorScheduleChange") val hasPreviousMajorScheduleChange: Boolean? = null,
        @SerialName("hasScheduleChange") val hasScheduleChange: Boolean? = null
    )

    // as is a hard keyword in Kotlin, so the property must be quoted with backticks, while its
    // JSON key stays as. As and Ha have the same three fields but are distinct types. One cannot
    // be passed where the other is expected, and data-class equality also checks the class, so an
    // As never equals a Ha even with identical URLs.
    @Serializable
    data class ReservationURLs(
        @SerialName("as") val `as`: As? = null,
        @SerialName("ha") val ha: Ha? = null
    ) {
        /**
         * Each URL is kept as the raw string from the payload. Nothing here checks its format, and
         * any of the three may be null independently.
         */
        @Serializable
        data class As (
            val cancelURL: String? = null,
            val changeURL: String? = null,
            val seatChangesURL: String? = null
        )
        /**
         * Has the same shape and rules as As, including unvalidated URL strings that may each be
         * null. It is read through ReservationURLs.ha.
         */
        @Serializable
        data class Ha (
            val cancelURL: String? = null,
            val changeURL: String? = null,
            val seatChangesURL: String? = null
        )
    }

    // tenant is a nested object that may be absent, so a tenantCode lookup needs two null checks:
    // config, then tenant. tenantEnvironment is a free string, not an enum, so any value decodes.
    @Serializable
    data class Config(
        val googleMapsMapId: String? = null,
        val tenant: Tenant? = null,
        val tenantEnvironment: String? = null,
    )

    // tenantId is Int, so a fractional or out-of-range number fails decoding of the whole
    // response. tenantCode and tenantId are independent, and either can be null.
    @Serializable
    data class Tenant(
        val tenantCode: String? = null,
        val tenantId: Int? = null
    )

    // Besides the two names it also carries firstName. Its confirmationCode is decoded separately
    // from the root confirmationCode and Ticket.confirmationCode, and nothing checks that they
    // match.
    @Serializable
    data class ConfirmationCodeAndLastName(
        val confirmationCode: String? = null,
        val firstName: String? = null,
        val lastName: String? = null
    )

    // Each entry pairs a code with a display name. The list is not deduplicated or keyed, so
    // finding a carrier by code means a linear search, and a repeated code yields repeated
    // entries.
    @Serializable
    data class ReservationCarrier(
        val carrierCode: String? = null,
        val carrierName: String? = null,
    )

    /**
     * Dates and times arrive as separate unparsed strings. journeyIndex and segmentIndex are
     * independent values, and nothing here sorts segments by either. Not the same type as
     * Itinerary.ItinerarySlice.Segment.
     */
    @Serializable
    data class Segment(
        val airportDestination: String? = null,
        val airportOrigin: String? = null,
        val carrierCode: String? = null,
        val checkinType: String? = null,
        val checkinUrl: String? = null,
        val checksegmentIdIn: String? = null,
        val destinationCity: String? = null,
        val destinationDate: String? = null,
        val destinationTime: String? = null,
        val isCancelable: Boolean? = null,
        val isChangable: Boolean? = null,
        val isChangableByName: Boolean? = null,
        val isDeletable: Boolean? = null,
        val isNoShow: Boolean? = null,
        val journeyIndex: Int? = null,
        val journeyKey: String? = null,
        val originCity: String? = null,
        val originDate: String? = null,
        val originTime: String? = null,
        val segmentIndex: Int? = null
    )
}
