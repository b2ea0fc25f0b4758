package com.ixleto.android.repository.ancillary

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FirstClassUpgradeRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue, private val dispatcher: CoroutineDispatcher
) : FirstClassUpgradeRepository, BaseRepositoryImpl(volleyServiceManager) {

    companion object {
        private const val DATA_BIN = "merch-20"
        private const val PATH_POST_BOOK = "PostPurchase"
        private const val ELIGIBILITY_URL = "/seats/ancillaries"
    }

    /**
     * This runs on the injected dispatcher, and the caller's context is restored when it finishes.
     */
    override suspend fun getUpgradeEligibility(flight: FlightForUpgrade) = withContext(dispatcher) {
        getUpgradeEligibilityBlock(flight)
    }
}
