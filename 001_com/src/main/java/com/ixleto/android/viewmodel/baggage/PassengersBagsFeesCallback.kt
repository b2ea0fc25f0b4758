/*
 * Receives the bags-and-fees response for the baggage view model. On success it stores the
 * response and builds a selection for the post-check-in passengers or the first trip's passengers,
 * then saves it. It then seeds the live and pending carts with only the selected passengers' items
 * and reports success. On failure it reports the mapped network error. Both paths unsubscribe this
 * callback, so it handles one response.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.models.baggage.PassengersBaggageCart
import com.ixleto.android.models.baggage.PassengersBagsAndFeesResponse
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.Result
import com.android.volley.VolleyError

internal class PassengersBagsFeesCallback(
    private val model: BaggageViewModel,
    private val isAddBagsFromPostCheckIn: Boolean
) : OperationCallback {

    override fun operationSuccess(data: Any?) {
        // The cast throws if data is some other type.
        model.bagsFeesResponse = data as PassengersBagsAndFeesResponse

        val passengers = if (isAddBagsFromPostCheckIn) {
            model.selectedPassengers
        } else {
            model.reservationForCheckIn.trips?.first()?.passengers
        }

        val selection = model.bagsFeesResponse.getPassengersBagsAndFeesSelection(
            passengers,
            model.passengerBagTags
        )

        model.baggageRepository.saveBagsFeesSelection(selection)

        val filteredSelection = selection.filter { item ->
            model.selectedPassengers.any { passenger -> passenger.nameRefNumber == item.nameRefNumber }
        }

        model._baggageCart.value = PassengersBaggageCart(filteredSelection)
        // Pending starts as a separate copy, so later edits replace it without touching the live
        // cart.
        model._pendingBaggageCart.value = model._baggageCart.value.copy()
        model.saveBagsFeesCartItems(filteredSelection)
        model.updateAddBagModuleConfig()
        model._networkRequestState.value = Result.Success(data)
        model.baggageRepository.unsubscribe(this)
    }

    override fun operationFailed(error: VolleyError?) {
        model._networkRequestState.value =
            Result.Error(model.baggageRepository.getNetworkError(error))
        model.baggageRepository.unsubscribe(this)
    }
}
