/*
 * Holds the add-bags reply decoded from JSON, carrying payment and redirect details or any error
 * details.
 */
package models.addBags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import models.error.ErrorDetails

/**
 * Decoding rejects a JSON null for lastName or paymentRedirectUrl, while cartId,
 * departureAirportCode and errorDetails accept null.
 */
@Serializable
data class AddBagsResponse (
    @SerialName("isPaymentRequired")
    val isPaymentRequired: Boolean,
    @SerialName("cartId")
    val cartId: String?,
    @SerialName("departureAirportCode")
    val departureAirportCode: String?,
    @SerialName("lastName")
    val lastName: String,
    @SerialName("paymentRedirectUrl")
    val paymentRedirectUrl: String,
    @SerialName("errorDetails")
    val errorDetails: ErrorDetails?
)
