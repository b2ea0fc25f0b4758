package commons

import models.checkin.CheckInEligibilityRequest
import models.checkin.upcomingflights.Filters
import models.checkin.upcomingflights.UpcomingFlightsRequest

object UpcomingFlightsMapper {

    /**
     * The confirmation code becomes the locator. A request without a departure airport sends an
     * empty one, which filters nothing. Both window flags are on, as in the defaults of
     * CheckInEligibilitySummaryRequest, so flights not yet open for check-in are listed too.
     */
    fun mapCheckInRequestToUpcomingFlightsRequest(request: CheckInEligibilityRequest): UpcomingFlightsRequest {
        return UpcomingFlightsRequest(
            filters = Filters(
                departureAirportCode = request.departureAirportCode ?: "",
                ignoreOpenForCheckinStatus = true,
                permitFirstSegmentOutsideCheckinWindow = true
            ),
            lastName = request.lastName,
            locator = request.confirmationCode
        )
    }
}
