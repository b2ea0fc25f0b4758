/*
 * Serializable departure-city record with the same fields; decoding fails if any field is missing.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

@Serializable
data class DepartureCity(
    val code: String,
    val country: String,
    val name: String,
    val region: String
)
