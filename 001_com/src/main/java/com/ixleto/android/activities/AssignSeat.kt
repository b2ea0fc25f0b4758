/*
 * Requests a seat assignment for the activity's reservation, segment and flight, then feeds each
 * emitted state to SeatAssignmentCollector.
 */
package com.ixleto.android.activities

internal suspend fun assignSeat(activity: ChooseSeatActivity) {
    val model = activity.chooseSeatViewModel
    val reservation = activity.mReservation
    val confirmCode = reservation.confirmationCode
    val segment = activity.segmentIndex
    val flowData = model.assignSeat(
        confirmCode, segment, activity.mFlight,
        activity.chooseSeatViewModel.getSeatMapRequestPathType(
            activity.isFromExpressCheckIn(),
            activity.mReservation,
            activity.mFlight
        )
    )

    // Suspends the caller until the view model's flow completes.
    flowData.collect(
        SeatAssignmentCollector(activity)
    )
}
