/*
 * Fulfils the remote credit-card contract by asking the payment info service for a member's
 * payment info and returning only its card list.
 */
package com.ixleto.android.managers.payment.remote

import interfaces.PaymentInfoService
import models.paymentInfo.CreditCard

class PaymentRemoteDataManagerImpl(
    private val paymentInfoService: PaymentInfoService
) : PaymentRemoteDataManager {

    override suspend fun getCreditCards(memberId: String, accessToken: String): List<CreditCard> {
        return paymentInfoService.getPaymentInfo(memberId, accessToken).creditCards
    }

}
