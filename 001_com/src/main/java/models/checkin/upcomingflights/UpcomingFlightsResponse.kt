/*
 * kotlinx.serialization model whose three lists default to empty, so missing JSON fields decode as
 * empty lists.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

@Serializable
data class UpcomingFlightsResponse(
    val bookingTypes: List<String> = emptyList(),
    val segments: List<Segment> = emptyList(),
    val sameDayReturnSlices: List<SameDayReturnSlice> = emptyList(),
)
