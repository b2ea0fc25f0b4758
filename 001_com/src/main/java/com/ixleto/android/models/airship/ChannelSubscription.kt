/*
 * Wraps a nested Channel of subscription strings, which shadows the package-level Channel inside
 * this class.
 */
package com.ixleto.android.models.airship

data class ChannelSubscription(
    val channel: Channel
) {
    data class Channel(
        val subscriptions: ArrayList<String>
    )
}
