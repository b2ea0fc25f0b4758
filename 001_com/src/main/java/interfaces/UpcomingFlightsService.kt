/*
 * Suspending fetch of upcoming flights: an UpcomingFlightsRequest in, an UpcomingFlightsResponse
 * back.
 */
package interfaces

import models.checkin.upcomingflights.UpcomingFlightsRequest
import models.checkin.upcomingflights.UpcomingFlightsResponse

interface UpcomingFlightsService {
    suspend fun getUpcomingFlights(upcomingFlightsRequest: UpcomingFlightsRequest): UpcomingFlightsResponse
}
