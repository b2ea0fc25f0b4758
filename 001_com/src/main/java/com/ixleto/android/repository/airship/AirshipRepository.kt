/*
 * Declares suspend calls that change or read a channel's Airship subscription lists; neither
 * returns a value.
 */
package com.ixleto.android.repository.airship

import com.ixleto.android.models.airship.SubscriptionRequest
import com.ixleto.android.repository.base.BaseRepository

interface AirshipRepository : BaseRepository{
    suspend fun postChannelSubscription(subscriptionRequest: SubscriptionRequest)

    suspend fun getChannelSubscriptions(channelId: String)
}
