/*
 * Carries one action on one subscription list for one channel, all as plain strings.
 */
package com.ixleto.android.models.airship

data class SubscriptionRequest(
    val channelId: String,
    val subscriptionListId: String,
    val action: String
)
