/*
 * Holds one passenger's express check-in boarding pass as flat strings and flags, and converts it
 * into the nested DocumentPassenger model. getAsDocumentPassenger builds a passenger with a single
 * Document holding a single DocumentFlight, plus a LoyaltyInfo, copying fields across one by one.
 * Airports and carriers become Airport and Airline objects carrying only a code. The barcode image
 * and airport service message are mutable, and the conversion reads them when it is called, so any
 * change must come before converting.
 */
package com.ixleto.android.models.expresscheckin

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
 * Every field except the last three must be supplied. The service document type and message
 * default to null, and isCheckedIn defaults to false.
 */
data class ExpressCheckInBoardingPass(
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
    val gate: String,
    val isExitRow: Boolean,
    val isTsaPrecheck: Boolean,
    val isBiometricOptIn: Boolean,
    val departureAirport: String,
    val arrivalAirport: String,
    val departureDate: String,
    val barcodeText: String,
    var barcodeImageBase64: String,
    val loyaltyNumber: String,
    val loyaltyProgramName: String,
    val loyaltyAirlineCode: String,
    val loyaltyAirlineName: String,
    val alaskaStatus: String,
    val oneworldStatus: String,
    val isLoungeMember: Boolean,
    val androidWalletUrl: String,
    val shareUrl: String,
    val airportServiceDocumentType: String? = null,
    var airportServiceDocumentMessage: String? = null,
    val isCheckedIn: Boolean = false
) {

    /**
     * Recomputed on each access from the raw names. The conversion below does not use it and
     * builds its own capitalized full name instead.
     */
    val fullName get() = StringUtilsV2.getFullName(firstName, lastName)

    // Outer properties are qualified so the apply receivers' own properties don't shadow them.
    fun getAsDocumentPassenger() = DocumentPassenger().apply {
        // Both name parts are passed through capitalizeWords before they are stored. The full name
        // on the next call joins the same capitalized parts with a single space.
        setFirstName(this@ExpressCheckInBoardingPass.firstName.capitalizeWords())
        setLastName(this@ExpressCheckInBoardingPass.lastName.capitalizeWords())
        setFullName(
            "${this@ExpressCheckInBoardingPass.firstName.capitalizeWords()} " +
                this@ExpressCheckInBoardingPass.lastName.capitalizeWords()
        )
        // Lounge membership is carried over as boardroom eligibility.
        setBoardroomEligible(this@ExpressCheckInBoardingPass.isLoungeMember)
        // The lap infant is passed through unchanged and may be null.
        setLapInfant(this@ExpressCheckInBoardingPass.lapInfant)
        setDocuments(
            listOf(
                Document().apply {
                    setBarcodeText(this@ExpressCheckInBoardingPass.barcodeText)
                    setBarcodeBase64Encoded(this@ExpressCheckInBoardingPass.barcodeImageBase64)
                    setAndroidWalletUrl(this@ExpressCheckInBoardingPass.androidWalletUrl)
                    setShareUrl(this@ExpressCheckInBoardingPass.shareUrl)
                    setFlights(
                        listOf(
                            DocumentFlight().apply {
                                setHasTSAPreCheck(this@ExpressCheckInBoardingPass.isTsaPrecheck)
                                setHasBiometricOptIn(this@ExpressCheckInBoardingPass.isBiometricOptIn)
                                // The display flag comes from the image string: an empty
                                // barcodeImageBase64 gives false, and any non-empty value gives
                                // true.
                                setDisplayBarcode(this@ExpressCheckInBoardingPass.barcodeImageBase64.isNotEmpty())
                                setBoardingPassUniqueId(this@ExpressCheckInBoardingPass.uniqueId)
                                setOperatingFlightNumber(this@ExpressCheckInBoardingPass.operatingFlightNumber)
                                setSeatNumber(this@ExpressCheckInBoardingPass.seat)
                                setExitSeat(this@ExpressCheckInBoardingPass.isExitRow)
                                // Each Airport gets only its code set; the departure and arrival
                                // codes are copied as given.
                                setDepartureAirport(Airport().apply { setCode(this@ExpressCheckInBoardingPass.departureAirport) })
                                setArrivalAirport(Airport().apply { setCode(this@ExpressCheckInBoardingPass.arrivalAirport) })
                                setDepartureDate(this@ExpressCheckInBoardingPass.departureDate)
                                // The display carrier pairs the operating carrier code with the
                                // same operating flight number set above.
                                setDisplayCarrier(
                                    AirlineFlight(
                                        Airline().apply { setCode(this@ExpressCheckInBoardingPass.operatingCarrier) },
                                        this@ExpressCheckInBoardingPass.operatingFlightNumber
                                    )
                                )
                                // boardingGroup becomes the zone and classOfService becomes the
                                // flight class.
                                setZone(this@ExpressCheckInBoardingPass.boardingGroup)
                                setFlightClass(this@ExpressCheckInBoardingPass.classOfService)
                                setGate(this@ExpressCheckInBoardingPass.gate)
                                setBoardingPassCompareKey(this@ExpressCheckInBoardingPass.compareKey)
                                setHeader(this@ExpressCheckInBoardingPass.documentHeader)
                                // The message is read at conversion time and stays null unless it
                                // was set beforehand.
                                setBoardingPassMessage(this@ExpressCheckInBoardingPass.airportServiceDocumentMessage)
                            }
                        )
                    )
                }
            )
        )
        setLoyaltyInfo(
            LoyaltyInfo().apply {
                // alaskaStatus fills the general tier status, and oneworldStatus fills its own
                // separate field.
                setTierStatus(this@ExpressCheckInBoardingPass.alaskaStatus)
                setProgramName(this@ExpressCheckInBoardingPass.loyaltyProgramName)
                setOneWorldTierStatus(this@ExpressCheckInBoardingPass.oneworldStatus)
                setNumber(this@ExpressCheckInBoardingPass.loyaltyNumber)
                // The loyalty airline gets both a code and a name, unlike the code-only airline
                // used for the display carrier.
                setAirline(
                    Airline().apply {
                        setCode(this@ExpressCheckInBoardingPass.loyaltyAirlineCode)
                        setName(this@ExpressCheckInBoardingPass.loyaltyAirlineName)
                    }
                )
            }
        )
    }

    /**
     * All four infant fields may be null.
     */
    data class LapInfant(
        val firstName: String?,
        val lastName: String?,
        val gender: String?,
        val dateOfBirth: String?
    ) {
        /**
         * Both possibly-null name parts are handed straight to getFullName, which decides how
         * missing parts are shown.
         */
        val fullName get() = StringUtilsV2.getFullName(firstName, lastName)
    }
}
