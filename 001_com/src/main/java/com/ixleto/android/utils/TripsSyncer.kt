/*
 * Fetches one reservation by confirmation code, last name and originating airline from the new
 * reservation repository and reports the outcome through callbacks instead of return values. The
 * overload without a scope builds one on the io dispatcher and forwards to the overload that takes
 * a scope. That overload launches a coroutine, collects the repository's result flow, and switches
 * to the main dispatcher before every callback. A successful response is mapped into the legacy
 * Reservation model before it reaches onSuccess.
 */
package com.ixleto.android.utils

import android.util.Log
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.mapper.mapReservationResponseToLegacy
import com.ixleto.android.models.state.NetworkResult
import com.ixleto.android.repository.newreservation.NewReservationServiceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.reservation.ReservationRequest
import models.reservation.ReservationResponse

class TripsSyncer(
    private val featureManager: FeatureManager,
    private val newReservationRepo: NewReservationServiceRepository,
    internal val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider,
) {
        fun isUnifiedTripListEnabled(): Boolean {
             return featureManager.isUnifiedTripsListEnabled()
        }

        fun syncHATripsData(
             confirmationCode: String,
             lastName: String,
             originatingAirline: String,
             onSuccess: (Reservation) -> Unit,
             onError: (Throwable?) -> Unit,
        ) {
             // Each call builds its own scope on the io dispatcher, so callers of this overload
             // have no handle to cancel the request.
             syncHATripsData(
                  scope = CoroutineScope(dispatcherProvider.io),
                  confirmationCode = confirmationCode,
                  lastName = lastName,
                  originatingAirline = originatingAirline,
                  onSuccess = onSuccess,
                  onError = onError
             )
        }

        fun syncHATripsData(
             scope: CoroutineScope,
             confirmationCode: String,
             lastName: String,
             originatingAirline: String,
             onSuccess: (Reservation) -> Unit,
             onError: (Throwable?) -> Unit,
        ) {
             scope.launch {
                  try {
                       newReservationRepo.getReservation(
                            ReservationRequest(
                                 confirmationCode,
                                 lastName,
                                 originatingAirline
                            )
                       ).collect { result ->
                            withContext(dispatcherProvider.main) {
                                 // Every emission of the flow is handled on the main dispatcher,
                                 // so both callbacks may touch main-thread state.
                                 when (result) {
                                       is NetworkResult.Loading -> {
                                            // Loading only logs and invokes neither callback.
                                            Log.d("MyTripsSync", "Loading reservation data...")
                                       }

                                       is NetworkResult.Success -> {
                                            // Uses a safe cast, so data that is null or of another
                                            // type falls through to onError(null); onError must
                                            // therefore handle a null throwable.
                                            val reservationResponse =
                                                 result.data as? ReservationResponse
                                            if (reservationResponse != null) {
                                                 onSuccess(
                                                      mapReservationResponseToLegacy(
                                                           reservationResponse
                                                      )
                                                 )
                                            } else {
                                                 onError(null)
                                            }
                                       }

                                       is NetworkResult.Error -> {
                                            // onError can fire more than once if the flow emits
                                            // several errors, and after an earlier onSuccess.
                                            onError(result.error)
                                       }
                                 }
                            }
                       }
                  } catch (e: Exception) {
                       // Catches failures from the request, from collection and from the callbacks
                       // themselves, and reports them on the main dispatcher through onError.
                       withContext(dispatcherProvider.main) {
                            Log.e("MyTripsSync", "Exception: ${e.message}")
                            onError(e)
                       }
                  }
             }
        }
}
