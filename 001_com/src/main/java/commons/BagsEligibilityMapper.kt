package commons

import models.bags.BagEligibilityRequest
import models.checkin.CheckInEligibilityRequest

object BagsEligibilityMapper {

    /**
     * The departure airport code is sent as the departure city; without one it is empty.
     */
    fun toBagEligibilityRequest(request: CheckInEligibilityRequest): BagEligibilityRequest {
        return BagEligibilityRequest(
            confirmationCode = request.confirmationCode,
            lastName = request.lastName,
            departureCity = request.departureAirportCode ?: ""
        )
    }
}
