/*
 * Handles the states of a seat map request. Data goes to the activity for processing, and then a
 * seat-map-loaded analytics event is recorded. Errors close the progress dialog and show a
 * message. Loading is only logged.
 */
package com.ixleto.android.activities

import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.models.SeatMap
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.log
import com.android.volley.VolleyError
import kotlinx.coroutines.flow.FlowCollector

internal class SeatMapCollector(private val activity: ChooseSeatActivity) :
    FlowCollector<State<SeatMap>> {
    /**
     * Collects the value emitted by the [Flow]
     *
     * @param value the emitted value from the upstream [Flow]
     */
    override suspend fun emit(value: State<SeatMap>) {
        // The analytics event follows processing, so it is tracked only if processSeatMapResponse
        // returns without throwing.
        when (value) {
            is State.DataState -> {
                // success
                activity.processSeatMapResponse(value.data)
                // Log analytics seat map loaded event
                SeatUpgradeAnalytics.trackSeatmapLoaded()
            }
            is State.ErrorState -> {
                // failed
                log(
                    ChooseSeatActivity.LOG_TAG,
                    "Get Seat Map failed - ${value.exception.message}"
                )
                // As in the other collectors, the exception must be a VolleyError, or the cast in
                // the next statement throws.
                activity.hideProgressDialog()

                val errMessage =
                    VolleyNetworkExceptionUtil.getErrorMessage(value.exception as VolleyError, activity)
                activity.showErrorDialog(errMessage, true)
            }
            is State.LoadingState -> {
                // is loading
                log(ChooseSeatActivity.LOG_TAG, "Get Seat Map is loading")
            }
        }
    }

}
