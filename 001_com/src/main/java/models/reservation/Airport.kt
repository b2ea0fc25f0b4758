/*
 * Carries an airport's code, location and coordinates from capitalized serialized keys; latitude
 * and longitude stay nullable strings rather than numbers, so callers must parse them.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Airport(

    @SerialName("Code")
    val code: String?,

    @SerialName("Location")
    val location: String?,

    @SerialName("Latitude")
    val latitude: String?,

    @SerialName("Longitude")
    val longitude: String?,

)
