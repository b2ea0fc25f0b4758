/*
 * Declares fetching boarding-pass eligibility for a request, either as a nullable raw response or
 * as a summary that is declared non-null.
 */
package interfaces

import models.BoardingPassEligibilitySummary
import models.checkin.boardingpass.BoardingPassEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityResponse

interface BoardingPassEligibilityService {
    suspend fun getBoardingPassEligibility(boardingPassRequest: BoardingPassEligibilityRequest): BoardingPassEligibilityResponse?

    suspend fun getBoardingPassEligibilitySummary(boardingPassRequest: BoardingPassEligibilityRequest): BoardingPassEligibilitySummary
}
