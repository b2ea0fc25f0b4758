/*
 * Contract for fetching a member's saved credit cards from a remote source.
 */
package com.ixleto.android.managers.payment.remote

import models.paymentInfo.CreditCard

interface PaymentRemoteDataManager {
    suspend fun getCreditCards(memberId: String, accessToken: String): List<CreditCard>
}
