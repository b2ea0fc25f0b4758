/*
 * Turns the repository's callback-based cart creation into a cold Flow that first emits a loading
 * state, then one data or error state, and then ends. Results come back through an
 * OperationCallback that is registered with the repository before the request is sent. When the
 * flow closes or the collector cancels, the callback is unregistered.
 */
package com.ixleto.android.viewmodel.cart

import android.accounts.NetworkErrorException
import android.util.Log
import androidx.lifecycle.ViewModel
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.cart.CartResponse
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.repository.cart.CartRepository
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.seatmap.SeatMapRequestPathTypeEnum
import com.google.gson.Gson
import com.android.volley.VolleyError
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class CartViewModel(
    private val cartRepository: CartRepository
) : ViewModel() {

    @Suppress("LongParameterList")
    fun createCart(
        reservation: Reservation,
        flight: Flight,
        seatsPassengers: List<AssignSeatsPassenger>,
        requestedClassOfService: String? = null,
        requestPathTypeEnum: SeatMapRequestPathTypeEnum,
    ): Flow<State<CartResponse>> {
        // Each collection builds and sends its own new cart request.
        return callbackFlow {
            trySend(State.LoadingState)

            val responseCallback = object : OperationCallback {
                override fun operationSuccess(operationResponse: Any?) {
                    // Parses the string form of the response as JSON into a CartResponse. One
                    // success emits one data state and then closes the flow.
                    val result = Gson().fromJson(
                        operationResponse.toString(),
                        CartResponse::class.java
                    )
                    trySend(State.DataState(result))
                    close()
                }

                override fun operationFailed(error: VolleyError?) {
                    // A null VolleyError is replaced with a NetworkErrorException, so the error
                    // state always carries a throwable.
                    trySend(State.ErrorState(error ?: NetworkErrorException()))
                    close()
                }
            }

            val createCartRequest = RequestUtil.makeCartRequestInsideOfCheckin(
                reservation,
                flight,
                seatsPassengers,
                requestedClassOfService,
                requestPathTypeEnum
            )

            try {
                // The callback is registered before createCart so that a reply from the repository
                // reaches this callback.
                cartRepository.subscribe(responseCallback)
                cartRepository.createCart(createCartRequest)
                Log.d(TAG, "Create Cart Called")
            } catch (e: Exception) {
                Log.e(TAG, "Create Cart Failed - ${e.message}")
                // NetworkUtil.resolveError turns an exception from subscribing or sending into the
                // state to emit.
                trySend(NetworkUtil.resolveError(e))
                close()
            }

            // Keeps the flow open until close() is called or the collector cancels. In both cases
            // the callback is unsubscribed.
            awaitClose {
                cartRepository.unsubscribe(responseCallback)
            }
        }
    }
}
