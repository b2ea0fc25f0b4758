/*
 * Serializable holder with no @SerialName, so its JSON keys equal its property names.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

@Serializable
data class HasKtn(
    val countryOfIssuance: String,
    val tsaPreCheckNumber: String,
    val hasTsaPreCheck: Boolean
)
