/*
 * Declares saved-card retrieval with nullable credentials and an optional forced refresh, plus
 * removal of stored cards.
 */
package com.ixleto.android.repository.payment

import models.paymentInfo.CreditCard

interface PaymentRepository {
    suspend fun getCreditCards(jwtToken: String?, memberId: String?, refresh: Boolean = false): List<CreditCard>
    suspend fun deleteSavedCreditCards()
}
