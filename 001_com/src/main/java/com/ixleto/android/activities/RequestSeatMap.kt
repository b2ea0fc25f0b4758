/*
 * Loads the seat map for the activity's reservation and flight, then feeds each emitted state to
 * SeatMapCollector, suspending until the flow ends.
 */
package com.ixleto.android.activities

import com.ixleto.android.utils.v2.AlaskaUtils

internal suspend fun requestSeatMap(activity: ChooseSeatActivity) {
    val model = activity.chooseSeatViewModel
    val reservation = activity.mReservation
    val flight = activity.mFlight
    // When there is no upgrade flight, the first-class cabin flag is sent as false.
    val flowData = model.getSeatMap(
        reservation,
        flight,
        AlaskaUtils.getOptimizelyUserIdForFCAA(),
        activity.flightForUpgrade?.displayFCCabin ?: false,
        activity.chooseSeatViewModel.getSeatMapRequestPathType(
            activity.isFromExpressCheckIn(),
            activity.mReservation,
            activity.mFlight
        )
    )

    flowData.collect(SeatMapCollector(activity))
}
