/*
 * Holds nullable qualification counts for miles, partner miles and segments, serialized under
 * PascalCase keys.
 */
package models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QualLevels(
    @SerialName("Miles")
    val miles: Int?,
    @SerialName("PartnerMiles")
    val partnerMiles: Int?,
    @SerialName("Segments")
    val segments: Int?,
    @SerialName("AlaskaSegments")
    val alaskaSegmentsRequired: Int?
)
