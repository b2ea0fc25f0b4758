/*
 * Serves credit cards from local storage. It falls back to the remote source, and caches that
 * result locally, when storage is empty or a refresh is forced.
 */
package com.ixleto.android.repository.payment

import com.ixleto.android.managers.payment.local.PaymentLocalDataManager
import com.ixleto.android.managers.payment.remote.PaymentRemoteDataManager
import models.paymentInfo.CreditCard

class PaymentRepositoryImpl(
    private val localDataManager: PaymentLocalDataManager,
    private val remoteDataManager: PaymentRemoteDataManager
) : PaymentRepository {

    override suspend fun getCreditCards(
        jwtToken: String?,
        memberId: String?,
        refresh: Boolean
    ): List<CreditCard> {
        val savedCards = if (refresh) emptyList() else localDataManager.getCreditCards()
        // An empty remote result is still saved, so the next call queries remote again; null
        // credentials are sent as empty strings.
        return savedCards.ifEmpty {
            val creditCards = remoteDataManager.getCreditCards(memberId.orEmpty(), jwtToken.orEmpty())
            localDataManager.saveCreditCards(creditCards)
            creditCards
        }
    }

    override suspend fun deleteSavedCreditCards() {
        localDataManager.deleteCreditCards()
    }
}
