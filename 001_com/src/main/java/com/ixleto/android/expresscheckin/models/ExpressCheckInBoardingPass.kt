/*
 * Holds the data for one express check-in boarding pass and turns it into the app's shared
 * passenger model. Each read of asDocumentPassenger builds a new DocumentPassenger with exactly
 * one Document holding exactly one DocumentFlight. Values are copied at the moment of that read,
 * so changes to the two mutable fields appear only in conversions made after the change. The
 * nested LapInfant holds optional infant details and is handed on to the passenger as the same
 * object.
 */
package com.ixleto.android.expresscheckin.models

import com.ixleto.android.models.Airline
import com.ixleto.android.models.AirlineFlight
import com.ixleto.android.models.Airport
import com.ixleto.android.models.Document
import com.ixleto.android.models.DocumentFlight
import com.ixleto.android.models.DocumentPassenger
import com.ixleto.android.models.LoyaltyInfo
import com.ixleto.android.utils.extension.capitalizeWords
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * As a data class, equals and hashCode cover every constructor property, including
 * barcodeImageBase64 and airportServiceDocumentMessage, so assigning either one changes how an
 * instance compares and hashes. Take care if instances are used as map keys or set members.
 */
data class ExpressCheckInBoardingPass(
    // General
    val uniqueId: String,
    val compareKey: String,
    val documentType: String,
    val documentHeader: String,
    val firstName: String,
    val lastName: String,
    val lapInfant: LapInfant?,
    val operatingCarrier: String,
    val operatingFlightNumber: String,
    val classOfService: String,
    val seat: String,
    val boardingGroup: String,

    // Boarding info
    val gate: String,
    val departureTerminal: String,

    // Seat info
    val isExitRow: Boolean,

    // Flags
    val isTsaPrecheck: Boolean,
    val isBiometricOptIn: Boolean,

    // Flight info
    val departureAirport: String,
    val arrivalAirport: String,
    val departureDate: String,

    // Barcode
    val barcodeText: String,
    var barcodeImageBase64: String,

    // Loyalty info
    val loyaltyNumber: String,
    val loyaltyProgramName: String,
    val loyaltyAirlineCode: String,
    val loyaltyAirlineName: String,
    val alaskaStatus: String,
    val oneworldStatus: String,

    // Passenger related
    val isLoungeMember: Boolean,

    // Wallets
    val androidWalletUrl: String,
    val shareUrl: String,
    val airportServiceDocumentType: String? = null,
    var airportServiceDocumentMessage: String? = null,
    val isCheckedIn: Boolean = false,

    val brandAirlineName: String? = null,
    val brandAirlineCode: String? = null,
    val hasDocvAdded: Boolean = false
) {
    /**
     * Get the full name (first and last) of the passenger
     */
    val fullName get() = StringUtilsV2.getFullName(firstName, lastName)

    /**
     * Convert the boarding pass to a [DocumentPassenger] object
     */
    val asDocumentPassenger: DocumentPassenger get() = DocumentPassenger().apply {
        // Shared fields
        this.firstName = this@ExpressCheckInBoardingPass.firstName.capitalizeWords()
        this.lastName = this@ExpressCheckInBoardingPass.lastName.capitalizeWords()
        // The full name is built by joining the two capitalized names with one space, not through
        // the fullName property above. If the first name is empty, the result starts with a space.
        this.fullName = "${this@ExpressCheckInBoardingPass.firstName.capitalizeWords()} ${this@ExpressCheckInBoardingPass.lastName.capitalizeWords()}"
        this.isBoardroomEligible = this@ExpressCheckInBoardingPass.isLoungeMember
        this.isDocvAdded = this@ExpressCheckInBoardingPass.hasDocvAdded
        // The infant is passed on as the same LapInfant instance rather than converted to another
        // type.
        this.lapInfant = this@ExpressCheckInBoardingPass.lapInfant

        // The passenger always gets a single-element document list, because one boarding pass maps
        // to one document.
        this.documents = listOf(
            Document().apply {
                this.barcodeText = this@ExpressCheckInBoardingPass.barcodeText
                this.barcodeBase64Encoded = this@ExpressCheckInBoardingPass.barcodeImageBase64
                this.androidWalletUrl = this@ExpressCheckInBoardingPass.androidWalletUrl
                this.shareUrl = this@ExpressCheckInBoardingPass.shareUrl

                this.flights = listOf(
                    DocumentFlight().apply {
                        this.isHasTSAPreCheck = this@ExpressCheckInBoardingPass.isTsaPrecheck
                        this.isHasBiometricOptIn = this@ExpressCheckInBoardingPass.isBiometricOptIn
                        // The barcode display flag is taken from the image string at conversion
                        // time. For example, an empty barcodeImageBase64 gives false even when
                        // barcodeText is filled in.
                        this.isDisplayBarcode = this@ExpressCheckInBoardingPass.barcodeImageBase64.isNotEmpty()
                        this.boardingPassUniqueId = this@ExpressCheckInBoardingPass.uniqueId
                        this.operatingFlightNumber = this@ExpressCheckInBoardingPass.operatingFlightNumber
                        this.seatNumber = this@ExpressCheckInBoardingPass.seat
                        this.isExitSeat = this@ExpressCheckInBoardingPass.isExitRow
                        // The departure and arrival Airport objects carry only their code, so any
                        // other Airport fields stay at their defaults.
                        this.departureAirport = Airport().apply { this.code = this@ExpressCheckInBoardingPass.departureAirport }
                        this.arrivalAirport = Airport().apply { this.code = this@ExpressCheckInBoardingPass.arrivalAirport }
                        this.departureDate = this@ExpressCheckInBoardingPass.departureDate
                        // The display carrier pairs the operating carrier code with the operating
                        // flight number. The same flight number is also stored separately on the
                        // flight.
                        this.displayCarrier = AirlineFlight(
                            Airline().apply { this.code = this@ExpressCheckInBoardingPass.operatingCarrier },
                            this@ExpressCheckInBoardingPass.operatingFlightNumber
                        )
                        // The boarding group is stored as the zone and the class of service as
                        // flightClass, so the field names change in the shared model.
                        this.zone = this@ExpressCheckInBoardingPass.boardingGroup
                        this.flightClass = this@ExpressCheckInBoardingPass.classOfService
                        this.gate = this@ExpressCheckInBoardingPass.gate
                        this.departureTerminal = this@ExpressCheckInBoardingPass.departureTerminal
                        this.boardingPassCompareKey = this@ExpressCheckInBoardingPass.compareKey
                        this.header = this@ExpressCheckInBoardingPass.documentHeader
                        // This reads the mutable message field, so a message assigned after
                        // construction is included in any conversion made afterward.
                        this.boardingPassMessage = this@ExpressCheckInBoardingPass.airportServiceDocumentMessage
                        this.brandAirlineName = this@ExpressCheckInBoardingPass.brandAirlineName
                        this.brandAirlineCode = this@ExpressCheckInBoardingPass.brandAirlineCode
                    }
                )
            }
        )

        // Loyalty fields
        this.loyaltyInfo = LoyaltyInfo().apply {
            // alaskaStatus becomes the main tierStatus, and oneworldStatus goes to its own field,
            // so the two tiers stay separate.
            this.tierStatus = this@ExpressCheckInBoardingPass.alaskaStatus
            this.programName = this@ExpressCheckInBoardingPass.loyaltyProgramName
            this.oneWorldTierStatus = this@ExpressCheckInBoardingPass.oneworldStatus
            this.number = this@ExpressCheckInBoardingPass.loyaltyNumber
            // The loyalty airline is a new Airline built from the loyalty code and name. It has no
            // link to the operating carrier built for the flight.
            this.airline = Airline().apply {
                this.code = this@ExpressCheckInBoardingPass.loyaltyAirlineCode
                this.name = this@ExpressCheckInBoardingPass.loyaltyAirlineName
            }
        }
    }

    /**
     * Model class for lap infant data contained with boarding passes
     */
    data class LapInfant(
        val firstName: String?,
        val lastName: String?,
        val gender: String?,
        val dateOfBirth: String?
    ) {
        /**
         * Get the full name (first and last) of the lap infant
         */
        val fullName get() = StringUtilsV2.getFullName(firstName, lastName)
    }
}
