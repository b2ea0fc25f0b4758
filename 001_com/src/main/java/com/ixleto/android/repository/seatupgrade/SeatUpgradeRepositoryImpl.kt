package com.ixleto.android.repository.seatupgrade

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SeatUpgradeRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher
) : BaseRepositoryImpl(volleyServiceManager), SeatUpgradeRepository {

    companion object {
        private const val SEAT_UPGRADE_PRICE_URL: String = "/seats/upgradeprice"
    }

    override suspend fun getSeatUpgradePrice(request: JsonObject) {
        withContext(dispatcher){
            // operationCallback is read once here, so a callback set after this call does not
            // receive this result.
            fetchSeatUpgradePrice(operationCallback, request)
        }
    }
}
