package models.content

import kotlinx.serialization.Serializable

/**
 * Container for travel advisories response.
 */
@Serializable
data class TravelAdvisoriesResponse(
    val advisories: List<Advisory>? = null
)
