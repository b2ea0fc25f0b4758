/*
 * Handles the states of a seat assignment request. Loading shows the assigning-seat progress
 * dialog. Success writes the returned assignment into the activity's reservation, saves the new
 * seats to the local cache and returns to the flight card. Failure hides the dialog and shows an
 * error message.
 */
package com.ixleto.android.activities

import com.ixleto.android.R
import com.ixleto.android.models.network.State
import com.ixleto.android.models.seatmap.SeatAssignmentResponse
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.log
import com.android.volley.VolleyError
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each instance is bound to one activity and reads that activity's reservation, flight and view
 * model at the moment each state arrives.
 */
internal class SeatAssignmentCollector(private val activity: ChooseSeatActivity) :
    FlowCollector<State<SeatAssignmentResponse>> {
    /**
     * Collects the value emitted by the [Flow]
     *
     * @param value the emitted value from the upstream [Flow]
     */
    override suspend fun emit(value: State<SeatAssignmentResponse>) {
        when (value) {
            is State.DataState -> {
                // success
                value.data?.let { response ->
                    // update reservation passenger seat assignment when request succeeded
                    activity.mReservation =
                        activity.chooseSeatViewModel.updateReservationPassengerSeatAssignment(
                            response,
                            activity.mReservation,
                            activity.mFlight
                        )

                    // The reservation is replaced first, so the cache save and the navigation both
                    // run after the activity holds the updated reservation.
                    activity.saveNewSeatsAssignmentToLocalCache()

                    activity.goBackToFlightCardAfterSeatAssignment(null)
                }
            }
            is State.ErrorState -> {
                log(
                    ChooseSeatActivity.LOG_TAG,
                    "Assign seat failed - ${value.exception.message}"
                )
                // Closes the dialog opened by the loading branch. The cast below requires the
                // exception to be a VolleyError.
                activity.hideProgressDialog()

                // failed
                val errMessage =
                    VolleyNetworkExceptionUtil.getErrorMessage(value.exception as VolleyError, activity)

                activity.showErrorDialog(errMessage, true)
            }
            is State.LoadingState -> {
                // is loading
                activity.showProgressDialog(R.string.assigning_seat)
                log(ChooseSeatActivity.LOG_TAG, "Assigning seat")
            }
        }
    }

}
