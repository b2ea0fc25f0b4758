/*
 * Hands a notification-dismissed broadcast to background work. The notification id and live update
 * name are copied from the intent into WorkManager input data, and one NotificationDismissedWorker
 * run is enqueued.
 */
package com.ixleto.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixleto.android.workers.NotificationDismissedWorker

class NotificationDismissedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // Extract the notification ID and other necessary data from the intent
        val notificationId = intent.getIntExtra("notification_id", -1)
        // This is null when the extra is absent, and it is passed on as null.
        val flightNumber = intent.getStringExtra("extra_flight_live_update_name")

        // The work data reuses the intent's keys, so a missing notification id reaches the worker
        // as -1.
        val workData = Data.Builder()
            .putInt("notification_id", notificationId)
            .putString("extra_flight_live_update_name", flightNumber)
            .build()

        val workRequest = OneTimeWorkRequest.Builder(NotificationDismissedWorker::class.java)
            .setInputData(workData)
            .build()

        // Enqueue the work request
        WorkManager.getInstance(context).enqueue(workRequest)
    }
}
