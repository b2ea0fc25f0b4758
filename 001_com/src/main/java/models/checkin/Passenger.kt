/*
 * Serializable passenger record where the names, the reference number and the completion flag are
 * all required.
 */
package models.checkin

import kotlinx.serialization.Serializable

@Serializable
data class Passenger(
    val firstName: String,
    val lastName: String,
    val nameRefNumber: String,
    val completed: Boolean,
)
