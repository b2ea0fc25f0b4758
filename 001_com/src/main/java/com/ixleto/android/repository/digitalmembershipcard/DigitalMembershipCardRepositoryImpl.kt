package com.ixleto.android.repository.digitalmembershipcard

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DigitalMembershipCardRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    internal val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
    private val featureManager: FeatureManager
) : BaseRepositoryImpl(volleyServiceManager), DigitalMembershipCardRepository {

    override suspend fun getMembershipPass(jwt: String, addToWallet: AddToWalletRequest) {
        // The request runs on the injected dispatcher, and the call returns only once it finishes.
        withContext(dispatcher) {
            membershipPassRequest(jwt, addToWallet)
        }
    }

    private companion object {
        const val ADD_TO_WALLET_URL = "/mobileservices/airship/membership-wallet-pass"
        const val AUTHORIZATION_PREFIX = "Bearer "
    }
}
