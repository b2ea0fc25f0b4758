/*
 * Declares one suspending fetch of travel advisories, which may return null.
 */
package interfaces

import models.content.TravelAdvisoriesResponse

interface ContentService {
    suspend fun getTravelAdvisories(): TravelAdvisoriesResponse?
}
