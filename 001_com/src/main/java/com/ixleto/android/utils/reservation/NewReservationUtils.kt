/*
 * Starts a background fetch of a reservation by confirmation code and last name, which the view
 * model also saves to its local cache, but only when the feature manager reports IBE enabled. The
 * work runs on the IO dispatcher in the caller's scope, and failures are only logged, never
 * returned to the caller.
 */
package com.ixleto.android.utils.reservation

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.utils.log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

object NewReservationUtils {

    private const val LOG_TAG = "NewReservationUtils"
    /**
     * Exposed as a static method for Java callers; isFromMyTrips defaults to true for Kotlin
     * callers.
     */
    @JvmStatic
    fun getNewReservationFromApiAndSaveToLocalCache(
        coroutineScope: CoroutineScope,
        confirmationCode: String,
        lastName: String,
        isFromMyTrips: Boolean = true,
        newReservationViewModel: NewReservationViewModel,
        featureManager: FeatureManager
    ) {

        // With the flag off the call returns at once and no coroutine is launched.
        if(featureManager.isIbeEnabled) {
            // Logs failures that escape the try block below, such as throwables that are not
            // Exceptions.
            val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                log(LOG_TAG, "GET RES AND SAVE COROUTINE FAILED $confirmationCode ${throwable.localizedMessage}")
            }
            coroutineScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
                try {
                    newReservationViewModel.getNewReservationFromApiAndSaveToLocalCache(
                        confirmationCode = confirmationCode, lastName = lastName, isFromMyTrips = isFromMyTrips
                    )
                } catch (e: Exception) {
                    log(LOG_TAG, "GET RES AND SAVE FAILED $confirmationCode ${e.localizedMessage}")
                }
            }
        }
    }
}
