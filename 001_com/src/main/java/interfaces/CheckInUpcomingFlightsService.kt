package interfaces

import models.CheckInEligibilitySummaryResponse
import models.NetworkResult
import models.checkin.upcomingflights.UpcomingFlightsRequest
import models.checkin.upcomingflights.UpcomingFlightsResponse

/**
 * The plain calls return null on failure; the Result variant returns any failure as a Throwable.
 */
interface CheckInUpcomingFlightsService {
    suspend fun getUpcomingFlights(upcomingFlightsRequest: UpcomingFlightsRequest): UpcomingFlightsResponse?
    suspend fun getUpcomingFlightsResult(upcomingFlightsRequest: UpcomingFlightsRequest): NetworkResult<UpcomingFlightsResponse, Throwable>
    suspend fun getUpcomingFlightsSummary(upcomingFlightsRequest: UpcomingFlightsRequest): CheckInEligibilitySummaryResponse?
}
