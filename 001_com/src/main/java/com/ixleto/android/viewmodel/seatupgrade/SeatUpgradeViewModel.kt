/*
 * Turns one seat-upgrade price request into a cold Flow of State values. Collecting the flow
 * builds a request from the reservation, flight and passenger seat choices, registers a callback
 * with the repository and emits LoadingState, then a single data or error state before closing.
 * Stopping collection unregisters the callback.
 */
package com.ixleto.android.viewmodel.seatupgrade

import android.accounts.NetworkErrorException
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.CabinSeatMap
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.repository.seatupgrade.SeatUpgradeRepository
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.extension.TAG
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class SeatUpgradeViewModel(private val seatUpgradeRepository: SeatUpgradeRepository) :
    ViewModel() {

    fun calculateSeatUpgradePrices(reservation: Reservation, flight: Flight, passengers: List<SeatMapPassenger>,
    cabinSeatMap: CabinSeatMap?, isFCAAUpgrade : Boolean = false, optimizelyUserId: String? = null): Flow<State<CalculateSeatUpgradePriceResponse>> {
        return callbackFlow {
            val callback =
                object : OperationCallback {
                    override fun operationSuccess(data: Any?) {
                        val response = Gson().fromJson(
                            data.toString(),
                            CalculateSeatUpgradePriceResponse::class.java
                        )
                        trySend(State.DataState(response))
                        // Closing after the one result completes the flow, so collectors see
                        // exactly one outcome after loading.
                        close()
                    }

                    override fun operationFailed(error: VolleyError?) {
                        trySend(State.ErrorState(NetworkErrorException(error?.message)))
                        close()
                    }
                }
            // A request is sent only when some seat changed or an FCAA upgrade is asked for;
            // otherwise an error is emitted with no network call.
            if(SeatsUtil.isAnySeatChanged(passengers) || isFCAAUpgrade) {
                trySend(State.LoadingState)
                // With no cabin seat map, null is passed to the request builder as the assigned
                // passengers.
                val assignSeatsPassengers = cabinSeatMap?.let {
                    SeatsUtil.getAssignSeatsPassengers(
                        passengers,
                        it
                    )
                }
                val requestObject = RequestUtil.makeCalculateSeatUpgradePrice(
                    reservation, flight,
                    assignSeatsPassengers, isFCAAUpgrade, optimizelyUserId
                )
                // This runs in viewModelScope, not the flow's scope; the catch covers only
                // exceptions thrown by these calls, while failures reported later arrive through
                // operationFailed.
                viewModelScope.launch {
                    try {
                        // Subscribing before sending the request ensures the callback is
                        // registered before any response can arrive.
                        seatUpgradeRepository.subscribe(callback)
                        seatUpgradeRepository.getSeatUpgradePrice(
                            requestObject
                        )
                        Log.d(TAG, "Get Seat Upgrade Price Called")
                    } catch (e: Exception) {
                        Log.e(TAG, "Get Seat Upgrade Price Failed - ${e.message}")
                        trySend(NetworkUtil.resolveError(e))
                        close()
                    }
                }
            } else {
                trySend(
                    State.ErrorState(NetworkErrorException("No seat changes found"))
                )
                close()
            }
            // Keeps the flow open until close() is called or the collector cancels, then removes
            // the callback from the repository.
            awaitClose {
                seatUpgradeRepository.unsubscribe(callback)
            }
        }
    }
}
