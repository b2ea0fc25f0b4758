/*
 * Serializable slice of segments; a missing segments key decodes to an empty list.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

@Serializable
data class SameDayReturnSlice(
    val segments: List<Segment> = emptyList(),
)
