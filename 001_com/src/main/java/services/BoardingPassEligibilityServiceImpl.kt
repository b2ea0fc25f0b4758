package services

import android.util.Log
import commons.BoardingPassEligibilityMapper
import interfaces.BoardingPassEligibilityService
import interfaces.BoardingPassService
import models.BoardingPassEligibilitySummary
import models.checkin.boardingpass.BoardingPassEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityResponse

class BoardingPassEligibilityServiceImpl(
    private val boardingPassService: BoardingPassService
) : BoardingPassEligibilityService {

    /**
     * retrieve the boarding pass eligibility of the flights passengers
     * @param boardingPassRequest
     * @return [BoardingPassEligibilityResponse], in case of errors it return a null
     */
    override suspend fun getBoardingPassEligibility(
        boardingPassRequest: BoardingPassEligibilityRequest
    ): BoardingPassEligibilityResponse? {
        return try {
            boardingPassService.getBoardingPassEligibility(boardingPassRequest)
        } catch (e: Exception) {
            Log.w("BoardingPassEligibilityService", "Boarding pass eligibility fetch failed: ", e)
            null
        }
    }

    /**
     * retrieve a mapped response from boarding pass service call
     * @param boardingPassRequest request used to fetch boarding pass eligibility from the server
     * @return [BoardingPassEligibilitySummary], when the eligibility fetch fails it holds a null eligibility response and empty items list; an empty summary on other errors
     */
    override suspend fun getBoardingPassEligibilitySummary(
        boardingPassRequest: BoardingPassEligibilityRequest
    ): BoardingPassEligibilitySummary {
        // Failures of the eligibility call are already caught inside getBoardingPassEligibility
        // and become a null response. This catch therefore only sees errors from the mapper or
        // from building the summary.
        return try {
            val response = getBoardingPassEligibility(boardingPassRequest)
            // The mapper runs only when both the response and its experiences are non-null. A null
            // at either step, or from the mapper, gives an empty list, so items is never null.
            val items = response?.experiences?.let { _ ->
                BoardingPassEligibilityMapper.extractFailedBoardingPassItemInfo(response) ?: emptyList()
            } ?: emptyList()

            // A failed fetch still produces a summary here, with a null response and empty items.
            BoardingPassEligibilitySummary(items, response)
        } catch (e: Exception) {
            Log.w("BoardingPassEligibilityService", "Boarding pass eligibility summary fetch failed: ", e)
            BoardingPassEligibilitySummary()
        }
    }
}
