/*
 * Reacts to the states of a request that subscribes to one notification type. Loading is only
 * logged. Success turns that type's toggle on and records the given analytics event, and failure
 * turns the toggle off and shows the update-failed dialog. The payload of a success is never read,
 * which is why any State type is accepted.
 */
package com.ixleto.android.activities.settings

import android.util.Log

import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.network.State

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeNotificationCollector(
    private val notificationType: String,
    private val activity: SettingsActivity,
    private val analyticsEvent: String
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        when (value) {
            State.LoadingState -> {
                Log.d(SettingsActivity.LOG_TAG, "Subscribe to notification $notificationType loading")
            }
            is State.DataState -> {
                Log.d(SettingsActivity.LOG_TAG, "Subscribe to notification $notificationType successful")
                // Set the toggle to the on (true) position.
                activity.updateNotificationToggle(notificationType, true)
                // Tracking the analytics event.
                AnalyticsManager.getInstance().trackEventNewFormat(analyticsEvent)
            }
            is State.ErrorState -> {
                Log.d(SettingsActivity.LOG_TAG, "Subscribe to notification $notificationType failed")
                // Set the toggle back to the off (false) position.
                activity.updateNotificationToggle(notificationType, false)
                // On failure no analytics event is sent, and the toggle is reset before the dialog
                // is shown.
                activity.displayUpdateFailedDialog()
            }
        }
    }
}
