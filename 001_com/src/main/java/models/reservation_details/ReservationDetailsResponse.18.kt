package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a missing key decodes to null rather than failing, and callers
 * must null-check each one. The top-level confirmationCode and the one inside
 * confirmationCodeAndLastName are decoded independently, and nothing here keeps them equal.
 */
@Serializable
data class ReservationDetailsResponse(
    val apiKeyForAppleWalletService: String? = null,
    val bookingEngineCode: String? = null,
    val bookingEngineNumber: Int? = null,
    val brandHashCode: String? = null,
    val calculatedPricingTypedColors: List<CalculatedColor>? = null,
    val carrierCode: String? = null,
    val clientId: String? = null,
    val config: Config? = null,
    val confirmationCode: String? = null,
    val confirmationCodeAndLastName: ConfirmationCodeAndLastName? = null,
    val customerNumber: String? = null,
    val reservationCarriers: List<ReservationCarrier>? = null,
    val segments: List<Segment>? = null,
) {
    @Serializable
    data class Config(
        val brands: Brands? = null,
        val googleMapsMapId: String? = null,
        val homePage: HomePage? = null,
        val tenant: Tenant? = null,
        val tenantEnvironment: String? = null,
        val whitelabelSettings: WhitelabelSettings? = null
    )

    @Serializable
    data class Tenant(
        val tenantCode: String? = null,
        val tenantId: Int? = null
    )

    @Serializable
    data class ConfirmationCodeAndLastName(
        val confirmationCode: String? = null,
        val firstName: String? = null,
        val lastName: String? = null
    )

    @Serializable
    data class ReservationCarrier(
        val carrierCode: String? = null,
        val carrierName: String? = null,
    )

    /**
     * Dates and times arrive as separate unparsed strings. journeyIndex and segmentIndex are
     * independent values, and nothing here sorts segments by either.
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
        val flights: List<Flight>? = null,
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

    /**
     * firstName and lastName have no defaults, so decoding a passenger throws when either key is
     * absent, unlike every other field here. This is a plain class, so equality is by reference
     * and there is no copy().
     */
    @Serializable
    class Passenger(
        val firstName: String,
        val lastName: String,
        val passengerNameNumber: String? = null,
        val passengerNumber: Int? = null,
        val passengerTypeCode: String? = null,
        val id: String? = null,
        val ancillaryServices: List<AncillaryService>? = null,
        val assignedSeats: List<AssignedSeat>? = null,
        val boardingPositions: List<BoardingPosition>? = null,
        val passengerFees: List<PassengerFee>? = null,
        val passengerInfo: PassengerInfo? = null,
        val passengerTripInfos: List<PassengerTripInfo>? = null,
        val remarks: List<Remark>? = null,
        val seats: List<Seat>? = null,
        val beaconToken: String? = null,
        val creditShells: List<CreditShell>? = null,
        val specialServiceRequests: List<SpecialServiceRequest>? = null,
        val tickets: List<Ticket>? = null,
        val travelDocuments: List<TravelDocument>? = null
    ) {
        // The first six fields are required, so a credit shell missing any of them makes the whole
        // decode throw. Dates stay as unparsed strings.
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

        // This is a plain class, so two seats with identical fields are still unequal.
        @Serializable
        class Seat(
            val assignmentId: String? = null,
            val columnId: String? = null,
            val designator: String? = null,
            val rowId: String? = null
        )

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

        // The ticket's name fields are decoded separately from the passenger's own and may differ.
        @Serializable
        data class Ticket(
            val confirmationCode: String? = null,
            val coupons: List<Coupon>? = null,
            val designator: String? = null,
            val firstName: String? = null,
            val hasNonRefEndorsement: Boolean? = null,
            val isActive: Boolean? = null,
            val isPurged: Boolean? = null,
            val lastName: String? = null,
            val number: String? = null,
            val passengerNameNumber: String? = null,
            val systemCreateDateTime: String? = null,
            val type: String? = null
        )

        // This is a plain class, so two documents compare by reference, not by content.
        @Serializable
        class TravelDocument(
            val citizenshipCountryCode: String? = null,
            val countryOfBirthCode: String? = null,
            val expirationDate: String? = null,
            val issuanceCountryCode: String? = null,
            val name: Name? = null,
            val number: String? = null,
            val passengerInfoId: String? = null,
            val subjectTypeCode: Int? = null,
            val type: String? = null

        )

    }
}
