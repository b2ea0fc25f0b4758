/*
 * Serializable model that maps the JSON key CreditCards to a list of CreditCard entries.
 */
package models.paymentInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentInfo(@SerialName("CreditCards") val creditCards: List<CreditCard>)
