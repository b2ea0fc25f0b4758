/*
 * Handles a dismissed notification on the injected IO dispatcher. A missing notification id gives
 * failure. The flight status id makes the manager stop its service and cancel the notification for
 * the passed live update name, and any other id succeeds without action.
 */
package com.ixleto.android.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixleto.android.views.notification.flight.FlightStatusNotificationBuilder
import com.ixleto.android.views.notification.flight.FlightStatusNotificationManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class NotificationDismissedWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val ioDispatcher: CoroutineDispatcher by inject(named(IO_DISPATCHER))

    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        // -1 is the default when the key is absent and is treated as missing input.
        val notificationId = inputData.getInt("notification_id", -1)

        if (notificationId == -1) {
            return@withContext Result.failure()
        }

        when (notificationId) {
            FlightStatusNotificationBuilder.NOTIFICATION_ID -> {
                // May be null when the extra is absent, and is passed on as it is.
                val liveUpdateName = inputData.getString("extra_flight_live_update_name")
                // Resolved lazily from Koin's global context.
                val flightStatusNotificationManager: FlightStatusNotificationManager by KoinJavaComponent.inject(
                    FlightStatusNotificationManager::class.java
                )
                flightStatusNotificationManager.stopServiceAndCancelNotification(liveUpdateName)
            }
        }

        return@withContext Result.success()
    }

    companion object {
        const val IO_DISPATCHER = "IODispatcher"
    }
}
