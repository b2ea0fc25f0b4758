/*
 * Maps each NetworkCallState from the upgrade lookup onto the activity's seat-map loading dialog.
 * Once the call finishes, it opens the seat map. The loading state shows the dialog, and the
 * uninvoked, success and error states dismiss it.
 */
package com.ixleto.android.expresscheckin.activities

import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.state.NetworkCallState
import kotlinx.coroutines.flow.FlowCollector

internal class FcaaUpgradeStateCollector(
    private val activity: ExpressCheckInActivity
) : FlowCollector<NetworkCallState> {
    override suspend fun emit(value: NetworkCallState) {
        when (value) {
            NetworkCallState.LoadingState -> {
                activity.seatMapLoadingDialog.show()
            }

            NetworkCallState.UninvokedState -> {
                activity.seatMapLoadingDialog.dismiss()
            }

            is NetworkCallState.SuccessState -> {
                activity.seatMapLoadingDialog.dismiss()
                // On success, the seat map opens with the returned FlightForUpgrade, and the cast
                // assumes that type.
                activity.startSeatMap(value.data as FlightForUpgrade)
            }

            is NetworkCallState.ErrorState -> {
                activity.seatMapLoadingDialog.dismiss()
                // A failed lookup still opens the seat map, but through the no-argument
                // startSeatMap.
                activity.startSeatMap()
            }
        }
    }
}
