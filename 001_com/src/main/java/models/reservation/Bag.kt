/*
 * Holds one checked bag's record, decoded by kotlinx.serialization from JSON keyed by the
 * PascalCase names in each @SerialName.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable without a default, so explicit nulls decode, while absent keys fail
 * unless the Json configuration allows them; dateTime stays an unparsed string.
 */
@Serializable
data class Bag(
    @SerialName("BagRoutings") val bagRoutings: List<BagRouting>?,
    @SerialName("DateTime") val dateTime: String?,
    @SerialName("DestinationAirportCode") val destinationAirportCode: String?,
    @SerialName("FirstName") val firstName: String?,
    @SerialName("LastName") val lastName: String?,
    @SerialName("TagNumberV2") val tagNumberV2: String?,
    @SerialName("TagNumber") val tagNumber: String?,
    @SerialName("CheckinAirportCode") val checkinAirportCode: String?
)
