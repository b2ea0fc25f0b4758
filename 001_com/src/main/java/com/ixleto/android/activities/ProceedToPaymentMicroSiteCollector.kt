/*
 * Reacts to the states of a cart-creation request. A loading state is only logged. A created cart
 * launches the seat payment micro-site with the cart id and the seat choices. A failure shows an
 * error dialog. The progress dialog is hidden on both success and failure, while loading leaves it
 * alone.
 */
package com.ixleto.android.activities

import com.ixleto.android.activities.seatpayment.SeatPaymentMicroSiteActivity
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.cart.CartResponse
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.log
import com.android.volley.VolleyError
import kotlinx.coroutines.flow.FlowCollector

internal class ProceedToPaymentMicroSiteCollector(
    private val activity: ChooseSeatActivity,
    private val seatsPassengers: List<AssignSeatsPassenger>,
) : FlowCollector<State<CartResponse>> {
    override suspend fun emit(value: State<CartResponse>) {
        when (value) {
            is State.DataState -> {
                // success
                activity.hideProgressDialog()

                val cartId = value.data.cartId
                log(ChooseSeatActivity.LOG_TAG, "Create cart data => $cartId")

                // A null confirmation code is sent as an empty string. The multi-passenger flag is
                // true when the seat map holds more than one passenger, so 2 passengers gives true
                // and 1 gives false. The reservation must have at least one passenger, since
                // first() throws on an empty list, and only that first passenger's loyalty info is
                // sent.
                activity.paymentMicrositeActivityLauncher.launch(
                    SeatPaymentMicroSiteActivity.newIntent(
                        cartId,
                        activity.confirmCode ?: "",
                        activity.segmentIndex,
                        activity.chooseSeatViewModel.seatMapPassengers.size > 1,
                        activity.mFlight.flightId,
                        seatsPassengers,
                        activity.isFromExpressCheckIn(),
                        activity.complimentarySeatCounter,
                        activity.paidSeatsCounters,
                        activity.mReservation.passengers.first().loyaltyInfo,
                        activity,
                    )
                )
            }
            is State.ErrorState -> {
                log(
                    ChooseSeatActivity.LOG_TAG,
                    "Create cart failed - ${value.exception.message}"
                )
                // The dialog is dismissed before the message is built. The exception must be a
                // VolleyError, because any other type makes the cast below throw.
                activity.hideProgressDialog()

                // failed
                val errMessage =
                    VolleyNetworkExceptionUtil.getErrorMessage(value.exception as VolleyError, activity)

                activity.showErrorDialog(errMessage, true)
            }
            is State.LoadingState -> {
                // is loading
                log(ChooseSeatActivity.LOG_TAG, "Create cart is loading")
            }
        }
    }
}
