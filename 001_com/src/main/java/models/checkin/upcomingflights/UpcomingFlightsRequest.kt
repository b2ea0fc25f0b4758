/*
 * Request body serialized with the capitalized keys Filters, LastName and Locator; all three
 * fields are required because none has a default.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpcomingFlightsRequest(
    @SerialName("Filters")
    val filters: Filters,
    @SerialName("LastName")
    val lastName: String,
    @SerialName("Locator")
    val locator: String
)
