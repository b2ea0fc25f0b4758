/*
 * Holds one trip destination for kotlinx.serialization, mapping capitalized serialized keys onto
 * nullable string fields.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Coordinates are kept as strings, and any field may be null.
 */
@Serializable
data class TripDestination(
    @SerialName("Code")
    val code: String?,
    @SerialName("Location")
    val location: String?,
    @SerialName("Latitude")
    val latitude: String?,
    @SerialName("Longitude")
    val longitude: String?
)
