/*
 * Declares suspend operations to read, replace and clear the locally stored credit card list.
 */
package com.ixleto.android.managers.payment.local

import models.paymentInfo.CreditCard

interface PaymentLocalDataManager {
    suspend fun getCreditCards(): List<CreditCard>
    suspend fun saveCreditCards(creditCards: List<CreditCard>)
    suspend fun deleteCreditCards()
}
