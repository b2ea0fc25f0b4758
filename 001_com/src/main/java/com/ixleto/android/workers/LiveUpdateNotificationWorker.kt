/*
 * Keeps one flight's live update refreshed once a minute until the flight is an hour past arrival.
 * doWork reads the flight info from the input data as JSON and ends every other active live
 * update. It then loops: a start call and an update call carrying a reflective property map, a
 * sleep until the next minute boundary, and a fresh wall-clock timestamp. The loop ends with an
 * end call once the completion check passes, or when the work is stopped. Cancellation and other
 * exceptions both return failure.
 */
package com.ixleto.android.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixleto.android.utils.log
import com.ixleto.android.utils.states.StateFlightStatus
import com.ixleto.android.views.notification.flight.FlightStatusInfo
import com.google.gson.Gson
import com.urbanairship.json.jsonMapOf
import com.urbanairship.liveupdate.LiveUpdateManager
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlin.reflect.full.memberProperties

class LiveUpdateNotificationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        const val WORK_NAME = "Live-Update-Notification-Worker"
        private const val LOG_TAG = "LiveUpdateNotificationWorker"
        /**
         * Loop period in milliseconds (one minute), also used as the minute length when the sleep
         * is aligned.
         */
        const val UPDATE_TIME_INTERVAL = 60L * 1000
    }

    override suspend fun doWork(): Result {
        return try {
            log(LOG_TAG, "LiveUpdateNotificationWorker is started")

            val serializedFlightStatusInfo =
                inputData.getString("extra_flight_live_updates")
            val flightStatusInfo = Gson().fromJson(
                serializedFlightStatusInfo,
                FlightStatusInfo::class.java
            )

            // Ends every other active live update before this flight's updates begin.
            cleanUpPreviousLiveUpdate(flightStatusInfo)

            // Returns early when the work was stopped before the loop began.
            if (flightStatusInfo == null || isStopped) {
                return Result.success()
            }

            var timestamp = getPushTimestamp(flightInfo = flightStatusInfo)
            while (true) {
                // Set on each pass so the property map sent by the start and update calls carries
                // it as true.
                flightStatusInfo.isLocalPushUpdates = true
                if (isFlight60MinutesPostArrival(flightInfo = flightStatusInfo)) {
                    log(LOG_TAG, "Push live end from worker")
                    LiveUpdateManager.shared()
                        .end(flightStatusInfo.validatedLiveUpdateName, timestamp = timestamp)
                    break
                }

                log(LOG_TAG, "Push timestamp: $timestamp")

                // Start and update are both sent every minute with the same timestamp, and each is
                // skipped when status is null.
                pushStartLiveUpdate(flightStatusInfo, timestamp)
                pushUpdateLiveUpdate(flightStatusInfo, timestamp)

                // Wait until the start of the next minute
                val currentSecond = getCurrentSecondInMillis()
                // At 12 seconds past the minute this gives 60000 - 12000 = 48000 ms, so the next
                // pass runs near the top of the minute; milliseconds within the second are not
                // counted.
                val delayToNextMinute = UPDATE_TIME_INTERVAL - currentSecond
                delay(delayToNextMinute)
                // Checked after the sleep so a stop requested during the wait ends the loop
                // without another push.
                if (flightStatusInfo == null || isStopped) {
                    break
                }

                timestamp = getPushTimestamp(flightInfo = flightStatusInfo)
            }

            Result.success()
        } catch (e: CancellationException) {
            log(LOG_TAG, "LiveUpdateNotificationWorker was cancelled")
            Result.failure()
        } catch (e: Exception) {
            log(LOG_TAG, "LiveUpdateNotificationWorker encountered an error: ${e.message}")
            Result.failure()
        }
    }

    /**
     * Content is every member property of FlightStatusInfo, keyed by property name and read
     * reflectively from this instance, sent under validatedLiveUpdateName with type
     * "notification".
     */
    private fun pushStartLiveUpdate(flightStatusInfo: FlightStatusInfo, timestamp: Long) {
        flightStatusInfo.run {
            status?.let {
                LiveUpdateManager.shared()
                    .start(
                        validatedLiveUpdateName,
                        "notification",
                        jsonMapOf(*FlightStatusInfo::class.memberProperties.associateBy { it.name }
                            .run {
                                keys.associateWith {
                                    this[it]?.get(flightStatusInfo)
                                }
                            }.toList().toTypedArray()),
                        timestamp
                    )
            }
        }
    }

    /**
     * Builds the same reflective map as pushStartLiveUpdate, sent as an update to the named live
     * update.
     */
    private fun pushUpdateLiveUpdate(flightStatusInfo: FlightStatusInfo, timestamp: Long) {
        flightStatusInfo.run {
            status?.let {
                LiveUpdateManager.shared()
                    .update(
                        validatedLiveUpdateName,
                        jsonMapOf(*FlightStatusInfo::class.memberProperties.associateBy { it.name }
                            .run {
                                keys.associateWith {
                                    this[it]?.get(flightStatusInfo)
                                }
                            }.toList().toTypedArray()),
                        timestamp
                    )
            }
        }
    }

    /**
     * True only for a completed flight whose is60MinutesPastArrival check passes, so every other
     * state keeps the loop running.
     */
    private fun isFlight60MinutesPostArrival(flightInfo: FlightStatusInfo): Boolean {
        return when (flightInfo.stateStatus) {
            StateFlightStatus.STATUS_COMPLETED -> flightInfo.is60MinutesPastArrival()
            else -> false
        }
    }

    /**
     * Only the seconds field, scaled to milliseconds, so the range is 0 to 59000.
     */
    private fun getCurrentSecondInMillis(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.SECOND) * 1000
    }

    /**
     * Ends each active update whose name differs from this flight's, sending
     * isCleanUpPreviousLiveUpdates true as the end content.
     */
    private suspend fun cleanUpPreviousLiveUpdate(flightInfo: FlightStatusInfo) {
        val activeUpdates = LiveUpdateManager.shared().getAllActiveUpdates().map { it.name }
        val updatesToEnd = activeUpdates.filter { it != flightInfo.validatedLiveUpdateName }
        log(LOG_TAG, "Clean up previous live updates: $updatesToEnd")
        updatesToEnd.forEach {
            LiveUpdateManager.shared()
                .end(
                    it,
                    jsonMapOf("isCleanUpPreviousLiveUpdates" to true),
                    getPushTimestamp(flightInfo)
                )
        }
    }

    /**
     * Ignores its argument and returns the current wall-clock time in milliseconds.
     */
    private suspend fun getPushTimestamp(flightInfo: FlightStatusInfo): Long {
        return System.currentTimeMillis()
    }

}
