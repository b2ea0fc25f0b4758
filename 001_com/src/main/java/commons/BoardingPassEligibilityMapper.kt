package commons

import models.BoardingPassItemInfo
import models.checkin.CheckInEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityResponse

object BoardingPassEligibilityMapper {

    /**
     * Same reservation, airport, validation flag and version as the check-in request.
     */
    fun mapCheckInRequestToBoardingPassRequest(request: CheckInEligibilityRequest): BoardingPassEligibilityRequest {
        return BoardingPassEligibilityRequest(
            confirmationCode = request.confirmationCode,
            departureAirportCode = request.departureAirportCode,
            lastName = request.lastName,
            validateOnly = request.validateOnly,
            version = request.version
        )
    }

    /**
     * One item per experience that carries an info message key (the reason boarding passes could
     * not be issued), highest priority first. Null when the response has no experiences.
     */
    fun extractFailedBoardingPassItemInfo(response: BoardingPassEligibilityResponse): List<BoardingPassItemInfo>? {
        return response.experiences
            ?.mapNotNull { experience ->
                experience.common.info?.let { info ->
                    BoardingPassItemInfo(
                        messageKey = info.messageKey,
                        itemType = experience.item?.itemType ?: "",
                        itemSubType = experience.item?.itemSubType ?: ""
                    )
                }
            }
            ?.sortedBy { it.priority }
    }
}
