/*
 * Serializable arrival-city record; all four string fields are required and must be non-null when
 * decoded.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

@Serializable
data class ArrivalCity(
    val code: String,
    val country: String,
    val name: String,
    val region: String
)
