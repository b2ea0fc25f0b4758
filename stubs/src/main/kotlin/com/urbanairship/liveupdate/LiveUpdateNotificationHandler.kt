/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the handler that
 * turns live update events into a notification.
 */
package com.urbanairship.liveupdate

import android.content.Context
import androidx.core.app.NotificationCompat

interface LiveUpdateNotificationHandler {
    fun onUpdate(context: Context, event: LiveUpdateEvent, update: LiveUpdate): LiveUpdateResult<NotificationCompat.Builder>
}
