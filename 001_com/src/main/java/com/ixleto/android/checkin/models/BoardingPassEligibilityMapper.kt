/*
 * Maps boarding pass data from the shared check-in models into the app's
 * ExpressCheckInBoardingPass. The list entry point walks every experience in an eligibility
 * response and sends each pass through the single-pass converter. That converter calls the
 * service-request joiner to build the document header. Most nullable source fields become empty
 * strings or false. The lap infant, the airport service document fields and the brand fields may
 * stay null.
 */
package com.ixleto.android.checkin.models

import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass
import com.ixleto.android.utils.extension.isNotBlankOrEmpty

import models.checkin.Experience
import models.checkin.boardingpass.BoardingPass
import models.checkin.boardingpass.BoardingPassEligibilityResponse

object BoardingPassEligibilityMapper {
    
    /**
     * Convert models.checkin.boardingpass.BoardingPass to our internal ExpressCheckInBoardingPass
     */
    fun toExpressCheckInBoardingPass(boardingPass: BoardingPass): ExpressCheckInBoardingPass {
        // The header joins the pass's service requests with slashes, or is empty when there are
        // none.
        val docHeader = mapServiceRequestsToDocumentHeader(boardingPass.serviceRequests)
        // A lap infant object is dropped unless hasLapInfant is exactly true, so a null flag
        // counts the same as false.
        val lapInfantToUse = boardingPass.lapInfant?.takeIf { it.hasLapInfant == true }
        return ExpressCheckInBoardingPass(
            uniqueId = boardingPass.uniqueId.orEmpty(),
            compareKey = boardingPass.compareKey.orEmpty(),
            documentType = boardingPass.documentType.orEmpty(),
            documentHeader = docHeader,
            firstName = boardingPass.firstName.orEmpty(),
            lastName = boardingPass.lastName.orEmpty(),
            lapInfant = lapInfantToUse?.let {
                // Only the infant's names come from the source; the third argument is always null
                // and the fourth always empty.
                ExpressCheckInBoardingPass.LapInfant(
                    it.firstName,
                    it.lastName,
                    null,
                    "",
                )
            },
            operatingCarrier = boardingPass.carrier.orEmpty(),
            operatingFlightNumber = boardingPass.flightNumber.orEmpty(),
            classOfService = boardingPass.classOfService.orEmpty(),
            seat = boardingPass.seat.orEmpty(),
            boardingGroup = boardingPass.seatingGroup.orEmpty(),
            gate = boardingPass.gate.orEmpty(),
            departureTerminal = boardingPass.departureTerminal.orEmpty(),
            isExitRow = boardingPass.exitRow ?: false,
            isTsaPrecheck = boardingPass.tsaPre ?: false,
            isBiometricOptIn = boardingPass.biometricOptIn ?: false,
            departureAirport = boardingPass.departureAirport.orEmpty(),
            arrivalAirport = boardingPass.arrivalAirport.orEmpty(),
            departureDate = boardingPass.departureDate.orEmpty(),
            barcodeText = boardingPass.qrCodeSlug.orEmpty(),
            barcodeImageBase64 = boardingPass.barcodeImageBase64.orEmpty(),
            loyaltyNumber = boardingPass.loyaltyNumber.orEmpty(),
            loyaltyProgramName = boardingPass.alaskaLoyaltyProgramName.orEmpty(),
            loyaltyAirlineCode = boardingPass.loyaltyAirlineCode.orEmpty(),
            loyaltyAirlineName = "",
            alaskaStatus = boardingPass.alaskaStatusName.orEmpty(),
            oneworldStatus = boardingPass.oneworldStatusName.orEmpty(),
            isLoungeMember = boardingPass.loungeMembership ?: false,
            androidWalletUrl = boardingPass.wallet?.androidUrl.orEmpty(),
            shareUrl = boardingPass.wallet?.shareUrl.orEmpty(),
            airportServiceDocumentType = boardingPass.airportServiceDocumentType,
            airportServiceDocumentMessage = boardingPass.airportServiceDocumentMessage,
            brandAirlineName = boardingPass.brandAirlineName?.takeIf { it.isNotBlank() },
            brandAirlineCode = boardingPass.brandAirlineCode?.takeIf { it.isNotBlank() },
            hasDocvAdded = boardingPass.hasDocvAdded ?: false,
        )
    }
    
    /**
     * Map service requests to document header format
     */
    fun mapServiceRequestsToDocumentHeader(serviceRequests: List<String>?): String {
        // Null and empty lists both return an empty header at once.
        if (serviceRequests.isNullOrEmpty()) return ""
    
        // Each entry is trimmed and blank entries are discarded, so [" A ", " ", "B"] becomes [A,
        // B] and then the header "A/B".
        val filtered = serviceRequests
            .mapNotNull { it?.trim()?.takeIf { s -> s.isNotEmpty() } }
    
        return filtered.joinToString("/")
    }
    
    /**
     * Convert the boarding passes of all experiences to a list of our internal ExpressCheckInBoardingPass
     */
    fun toExpressCheckInBoardingPassList(boardingPassEligibility: BoardingPassEligibilityResponse?)
            : List<ExpressCheckInBoardingPass> {

        // A null response or a null experience list yields an empty list.
        val experiences = boardingPassEligibility?.experiences ?: return emptyList()

        // Experiences without an item, boarding passes or pass list add nothing. The passes of all
        // other experiences are concatenated in experience order, so two experiences with one and
        // two passes give three results.
        return experiences.flatMap { exp: Experience ->
            exp.item?.boardingPasses?.passes
                ?.map { pass: BoardingPass ->
                    toExpressCheckInBoardingPass(pass)
                }
                .orEmpty()
        }
    }
}
