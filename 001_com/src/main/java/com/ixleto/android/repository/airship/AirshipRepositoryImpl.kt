package com.ixleto.android.repository.airship

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.airship.SubscriptionRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AirshipRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue, private val dispatcher: CoroutineDispatcher
) : AirshipRepository, BaseRepositoryImpl(volleyServiceManager) {

    companion object {
        private const val POST_SUBSCRIPTION = "/airship/subscriptionLists"
        private const val GET_SUBSCRIPTIONS =
            "/airship/channelSubscriptions"
    }
    /**
     * Each call switches to the injected dispatcher and restores the caller's context on return,
     * so callers on any thread suspend rather than block.
     */
    override suspend fun postChannelSubscription(subscriptionRequest: SubscriptionRequest) =
        withContext(dispatcher) {
            postChannelSubscriptionBlock(subscriptionRequest)
        }

    override suspend fun getChannelSubscriptions(channelId: String) =
        withContext(dispatcher) {
            getChannelSubscriptionsBlock(channelId)
        }
}
