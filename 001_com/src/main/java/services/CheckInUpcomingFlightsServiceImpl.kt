package services

import android.util.Log
import interfaces.CheckInUpcomingFlightsService
import interfaces.UpcomingFlightsService
import models.CheckInEligibilitySummaryResponse
import models.NetworkResult
import models.TripSegmentsEligibility
import models.checkin.upcomingflights.UpcomingFlightsRequest
import models.checkin.upcomingflights.UpcomingFlightsResponse

class CheckInUpcomingFlightsServiceImpl(
    private val upcomingFlightsService: UpcomingFlightsService
) : CheckInUpcomingFlightsService {

    /**
     * Result-wrapping twin of getUpcomingFlights: the exception is kept in NetworkResult.Error
     * rather than reduced to null.
     */
    override suspend fun getUpcomingFlightsResult(
        upcomingFlightsRequest: UpcomingFlightsRequest
    ): NetworkResult<UpcomingFlightsResponse, out Throwable> {
        return try {
            val response = upcomingFlightsService.getUpcomingFlights(upcomingFlightsRequest)
            NetworkResult.Success(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w("CheckInUpcomingFlightsService", "Error on fetch upcoming flights: ", e)
            NetworkResult.Error(e, "Failed to fetch upcoming flights")
        }
    }

    /**
     * Retrieve upcoming flights from server
     * @param upcomingFlightsRequest detailed info about the user needed for the request to be made
     * @return [UpcomingFlightsResponse] if the call succeeds, otherwise null.
     */
    override suspend fun getUpcomingFlights(upcomingFlightsRequest: UpcomingFlightsRequest): UpcomingFlightsResponse? {
        return try {
            val response = upcomingFlightsService.getUpcomingFlights(upcomingFlightsRequest)
            response
        } catch (e: Exception) {
            Log.w("CheckInUpcomingFlightsService", "Failed to fetch upcoming flights: ", e)
            null
        }
    }

    /**
     * Retrieve summary of checkin eligibility on upcoming flights
     * @param upcomingFlightsRequest detailed info about the user needed for the request to be made
     * @return [CheckInEligibilitySummaryResponse] with combined inbound and outbound eligibility, null if errors occur.
     */
    override suspend fun getUpcomingFlightsSummary(
        upcomingFlightsRequest: UpcomingFlightsRequest
    ): CheckInEligibilitySummaryResponse? {
        // A failed fetch (null) skips the mapping and returns null, so no partial summary is ever
        // built.
        return getUpcomingFlights(upcomingFlightsRequest)?.let {
            // Outbound takes the response's top-level segments as they are.
            val outboundEligibility = TripSegmentsEligibility(segments = it.segments)
            // Inbound flattens every same-day return slice's segments into one list in slice
            // order. For example, slices of 2 and 1 segments give 3 inbound segments, and no
            // slices give an empty list.
            val inboundEligibility = TripSegmentsEligibility(
                segments = it.sameDayReturnSlices.flatMap { similarSegment -> similarSegment.segments }
            )
            // Exact, case-sensitive match on the booking type, so any other casing leaves isNrsa
            // false.
            val isNrsa = it.bookingTypes.contains("NRSA")

            CheckInEligibilitySummaryResponse(
                isNonRevenueSpaceAvailable = isNrsa,
                upcomingFlightsEligibilitySegments = outboundEligibility,
                sameDayReturnEligibilitySegments = inboundEligibility
            )
        }
    }
}
