/*
 * Holds a departure airport code and two boolean flags. kotlinx.serialization reads and writes
 * them under the PascalCase JSON keys set by each @SerialName.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Filters(
    @SerialName("DepartureAirportCode")
    val departureAirportCode: String,
    @SerialName("IgnoreOpenForCheckinStatus")
    val ignoreOpenForCheckinStatus: Boolean,
    @SerialName("PermitFirstSegmentOutsideCheckinWindow")
    val permitFirstSegmentOutsideCheckinWindow: Boolean
)
