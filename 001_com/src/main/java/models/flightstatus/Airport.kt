/*
 * Holds one airport record serialized by kotlinx.serialization under capitalised keys such as Code
 * and Latitude.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Latitude and longitude stay strings, not numbers.
 */
@Serializable
data class Airport(
    @SerialName("Code")
    val code: String,
    @SerialName("Latitude")
    val latitude: String,
    @SerialName("Location")
    val location: String,
    @SerialName("Longitude")
    val longitude: String
)
