/*
 * Handles each state of a channel subscription request. Loading shows the activity's loading
 * dialog, and both success and failure dismiss it. Success also passes the returned subscriptions
 * to the activity so it can set its notification toggles, while failure leaves the toggles as they
 * are.
 */
package com.ixleto.android.activities.settings

import android.util.Log

import com.ixleto.android.models.airship.ChannelSubscription
import com.ixleto.android.models.network.State

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelSubscriptionCollector(
    private val activity: SettingsActivity
) : FlowCollector<State<ChannelSubscription>> {
    override suspend fun emit(value: State<ChannelSubscription>) {
        when (value) {
            State.LoadingState -> {
                Log.d(SettingsActivity.LOG_TAG, "Get channel subscription is loading")
                activity.loadingDialog.show()
            }

            is State.DataState -> {
                Log.d(SettingsActivity.LOG_TAG, "Get channel subscription is successful")
                activity.loadingDialog.dismiss()
                // A null at any link in data or channel yields null here, and that null is passed
                // on to the activity unchanged.
                val subscriptions = value.data?.channel?.subscriptions
                activity.updateNotificationTogglesBasedFromChannelSubscriptions(subscriptions)
            }

            is State.ErrorState -> {
                Log.d(SettingsActivity.LOG_TAG, "Get channel subscription is failed")
                activity.loadingDialog.dismiss()
            }
        }
    }
}
