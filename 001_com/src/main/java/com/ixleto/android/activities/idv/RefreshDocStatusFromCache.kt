/*
 * Asks the Timatic view model to reload passenger document status from cache for the current
 * segment.
 */
package com.ixleto.android.activities.idv

import com.ixleto.android.models.Reservation

internal fun refreshDocStatusFromCache(activity: InternationalTravelDocsActivity, reservation: Reservation) {
    activity.timaticViewModel.refreshPassengerDocumentStatusFromCache(activity, reservation, activity.segmentIndex)
}
