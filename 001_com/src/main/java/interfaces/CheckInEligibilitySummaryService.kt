/*
 * Declares fetching a check-in eligibility summary, with forced-update and per-segment flags that
 * both default to false.
 */
package interfaces

import models.CheckInEligibilitySummaryRequest
import models.CheckInEligibilitySummaryResponse

interface CheckInEligibilitySummaryService {
    suspend fun getCheckInEligibilitySummary(request: CheckInEligibilitySummaryRequest, isForcedUpdate: Boolean = false, isPerSegment: Boolean = false): CheckInEligibilitySummaryResponse
}
