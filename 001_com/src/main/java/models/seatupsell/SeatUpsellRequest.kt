/*
 * Holds one visitor ID string for kotlinx.serialization; it has no default, so decoding fails if
 * the field is absent.
 */
package models.seatupsell

import kotlinx.serialization.Serializable

@Serializable
public data class SeatUpsellRequest(
    val adobeMarketingCloudVisitorID: String
)
