/*
 * Mirrors the subscribe collector for unsubscribing from one notification type. Loading is only
 * logged. Success turns that type's toggle off and records the given analytics event, and failure
 * turns it back on and shows the update-failed dialog. Only the kind of state matters, so any
 * State payload is accepted.
 */
package com.ixleto.android.activities.settings

import android.util.Log

import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.network.State

import kotlinx.coroutines.flow.FlowCollector

internal class UnsubscribeNotificationCollector(
    private val notificationType: String,
    private val activity: SettingsActivity,
    private val analyticsEvent: String
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        when (value) {
            State.LoadingState -> {
                Log.d(SettingsActivity.LOG_TAG, "Unsubscribe to notification $notificationType loading")
            }
            is State.DataState -> {
                Log.d(SettingsActivity.LOG_TAG, "Unsubscribe to notification $notificationType successful")
                // Set the toggle to the off (false) position.
                activity.updateNotificationToggle(notificationType, false)
                // Tracking the analytics event.
                AnalyticsManager.getInstance().trackEventNewFormat(analyticsEvent)
            }
            is State.ErrorState -> {
                Log.d(SettingsActivity.LOG_TAG, "Unsubscribe to notification $notificationType failed")
                // Set the toggle back to the on (true) position.
                activity.updateNotificationToggle(notificationType, true)
                // No analytics event is sent on failure, and the toggle is restored to on before
                // this dialog appears.
                activity.displayUpdateFailedDialog()
            }
        }
    }
}
