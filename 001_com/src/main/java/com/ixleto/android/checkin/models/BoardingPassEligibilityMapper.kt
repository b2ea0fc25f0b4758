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
        val docHeader = mapServiceRequestsToDocumentHeader(boardingPass.serviceRequests)
        // A lap infant is mapped only when hasLapInfant is exactly true. Null or false drops it.
        val lapInfantToUse = boardingPass.lapInfant?.takeIf { it.hasLapInfant == true }
        // Missing strings become "" and missing flags become false. Brand name and code stay null
        // when blank. classOfService and loyaltyTierId are always empty, and cabinClass takes the
        // source classOfService. hasDocument is true only for a non-blank documentType.
        return ExpressCheckInBoardingPass(
            uniqueId = boardingPass.uniqueId.orEmpty(),
            compareKey = boardingPass.compareKey.orEmpty(),
            documentType = boardingPass.documentType.orEmpty(),
            documentHeader = docHeader,
            firstNames = boardingPass.firstName.orEmpty(),
            lastName = boardingPass.lastName.orEmpty(),
            lapInfant = lapInfantToUse?.let {
                // Only the infant's names come from the pass. The last two arguments are always
                // null and "".
                ExpressCheckInBoardingPass.LapInfant(
                    it.firstName,
                    it.lastName,
                    null,
                    "",
                )
            },
            classOfService = "",
            flightNumber = boardingPass.flightNumber.orEmpty(),
            cabinClass = boardingPass.classOfService.orEmpty(),
            seat = boardingPass.seat.orEmpty(),
            seatingGroup = boardingPass.seatingGroup.orEmpty(),
            gate = boardingPass.gate.orEmpty(),
            departureTerminal = boardingPass.departureTerminal.orEmpty(),
            exitRow = boardingPass.exitRow ?: false,
            tsaPre = boardingPass.tsaPre ?: false,
            biometricOptIn = boardingPass.biometricOptIn ?: false,
            departureAirport = boardingPass.departureAirport.orEmpty(),
            arrivalAirport = boardingPass.arrivalAirport.orEmpty(),
            departureDate = boardingPass.departureDate.orEmpty(),
            qrCodeSlug = boardingPass.qrCodeSlug.orEmpty(),
            barcodeSource = boardingPass.barcodeImageBase64.orEmpty(),
            loyaltyId = boardingPass.loyaltyNumber.orEmpty(),
            loyaltyPlan = boardingPass.alaskaLoyaltyProgramName.orEmpty(),
            loyaltyAirlineCode = boardingPass.loyaltyAirlineCode.orEmpty(),
            loyaltyTierId = "",
            alaskaStatusName = boardingPass.alaskaStatusName.orEmpty(),
            oneWorldStatusName = boardingPass.oneworldStatusName.orEmpty(),
            loungeMembership = boardingPass.loungeMembership ?: false,
            androidUrl = boardingPass.wallet?.androidUrl.orEmpty(),
            shareUrl = boardingPass.wallet?.shareUrl.orEmpty(),
            airportServiceSTI = boardingPass.airportServiceDocumentType,
            airportServiceMessage = boardingPass.airportServiceDocumentMessage,
            hasDocument = boardingPass.documentType?.isNotBlankOrEmpty() == true,
            brandAirlineName = boardingPass.brandAirlineName?.takeIf { it.isNotBlank() },
            brandAirlineCode = boardingPass.brandAirlineCode?.takeIf { it.isNotBlank() },
            hasDocvAdded = boardingPass.hasDocvAdded ?: false,
        )
    }
    
    /**
     * Map service requests to document header format
     */
    fun mapServiceRequestsToDocumentHeader(serviceRequests: List<String>?): String {
        // A null or empty list gives "", never null.
        if (serviceRequests.isNullOrEmpty()) return ""
    
        // Entries are trimmed, and null or blank ones are dropped. For example [" A ", "", null,
        // "B"] gives "A/B".
        val filtered = serviceRequests
            .mapNotNull { it?.trim()?.takeIf { s -> s.isNotEmpty() } }
    
        return filtered.joinToString("/")
    }
    
    /**
     * Convert the boarding passes of all experiences to a list of our internal ExpressCheckInBoardingPass
     */
    fun toExpressCheckInBoardingPassList(boardingPassEligibility: BoardingPassEligibilityResponse?)
            : List<ExpressCheckInBoardingPass> {

        // A null response or null experiences gives an empty list.
        val experiences = boardingPassEligibility?.experiences ?: return emptyList()

        // Passes from all experiences are flattened in order. An experience with no item or passes
        // adds nothing.
        return experiences.flatMap { exp: Experience ->
            exp.item?.boardingPasses?.passes
                ?.map { pass: BoardingPass ->
                    toExpressCheckInBoardingPass(pass)
                }
                .orEmpty()
        }
    }
}
