/*
 * Declares a single suspending call that fetches boarding-pass eligibility and may return null.
 */
package interfaces

import models.checkin.boardingpass.BoardingPassEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityResponse

interface BoardingPassService {
    suspend fun getBoardingPassEligibility(
        boardingPassEligibilityRequest: BoardingPassEligibilityRequest
    ): BoardingPassEligibilityResponse?
}
