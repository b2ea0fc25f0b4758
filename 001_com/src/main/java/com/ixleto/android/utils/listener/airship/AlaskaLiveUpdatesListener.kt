/*
 * Turns flight-status live updates into notifications. On an END event it cancels the live update
 * and may stop the live update service. Any other event has its JSON content parsed into
 * FlightStatusInfo and handed to the manager. The manager either returns processed info, which is
 * built into a notification, or returns null, in which case the service is stopped. The result
 * always wraps the builder, even when it is null.
 */
package com.ixleto.android.utils.listener.airship

import android.content.Context
import androidx.core.app.NotificationCompat
import com.ixleto.android.utils.log
import com.ixleto.android.views.notification.flight.FlightStatusInfo
import com.ixleto.android.views.notification.flight.FlightStatusNotificationBuilder
import com.ixleto.android.views.notification.flight.FlightStatusNotificationManager
import com.google.gson.Gson
import com.urbanairship.liveupdate.LiveUpdate
import com.urbanairship.liveupdate.LiveUpdateEvent
import com.urbanairship.liveupdate.LiveUpdateNotificationHandler
import com.urbanairship.liveupdate.LiveUpdateResult

class AlaskaLiveUpdatesListener(private val flightNotificationManager: FlightStatusNotificationManager) :
    LiveUpdateNotificationHandler {
    companion object {
        const val LOG_TAG = "AlaskaLiveUpdatesListener"
        const val NOTIFICATION_TYPE = "notification"
    }

    override fun onUpdate(
        context: Context,
        event: LiveUpdateEvent,
        update: LiveUpdate
    ): LiveUpdateResult<NotificationCompat.Builder> {
        log(LOG_TAG, "Event: " + event.name)
        log(LOG_TAG, "Live update name: " + update.name)
        log(LOG_TAG, "Type: " + update.type)
        log(LOG_TAG, "Timestamp: " + update.lastContentUpdateTime)
        log(LOG_TAG, "Content: " + update.content)
        // Only an explicit true keeps the live update service running when an END event arrives.
        val isCleanUpPreviousLiveUpdates =
            update.content.opt("isCleanUpPreviousLiveUpdates").boolean

        if (event == LiveUpdateEvent.END) {
            if (isCleanUpPreviousLiveUpdates != true) {
                flightNotificationManager.stopLiveUpdateService()
            }
            log(LOG_TAG, "End notification")
            return LiveUpdateResult.cancel()
        }

        // The whole content map is serialized back to JSON text and mapped onto FlightStatusInfo
        // by Gson.
        var flightStatusInfo = Gson().fromJson(
            update.content.toString(),
            FlightStatusInfo::class.java
        )
        log(LOG_TAG, "Is local push updates: " + flightStatusInfo.isLocalPushUpdates)
        // This runs before processLiveUpdate, so the manager receives the adjusted info.
        flightStatusInfo.interceptUnsupportedStatus()

        // The processed info replaces the parsed one when a notification is built
        val builder = flightNotificationManager.processLiveUpdate(
            flightStatusInfo,
            update.name
        )?.let { info ->
            val builderCreator =
                FlightStatusNotificationBuilder.createNotificationChannel(context)
            val notificationBuilder = builderCreator.createNotification(context, info)
            flightStatusInfo = info
            notificationBuilder
        }

        // A null builder means the manager rejected the update, so the service is stopped and
        // ok(null) is returned.
        builder?.run {
            // Periodic work is scheduled only when updates are not delivered by local push.
            if (!flightStatusInfo.isLocalPushUpdates) {
                flightNotificationManager.schedulePeriodicWork(flightStatusInfo)
            }
            // A local-only notification is not bridged to other devices, so bridging is allowed
            // only when the watch live activity is enabled.
            setLocalOnly(!flightNotificationManager.isFlightLiveActivityWatchEnabled())
        } ?: flightNotificationManager.stopLiveUpdateService()

        log(LOG_TAG, "Builder: $builder")
        return LiveUpdateResult.ok(builder)
    }
}
