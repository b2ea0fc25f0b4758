/*
 * Fetches payment info for a member ID, using an access token.
 */
package interfaces

import models.paymentInfo.PaymentInfo

interface PaymentInfoService {
    suspend fun getPaymentInfo(memberId: String, accessToken: String): PaymentInfo
}
