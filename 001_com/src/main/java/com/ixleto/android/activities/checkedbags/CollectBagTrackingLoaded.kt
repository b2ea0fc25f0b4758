/*
 * Suspends while collecting the bag tracking view model's isBagTrackingLoaded flow, passing every
 * value to a collector that updates the activity's loaded flag.
 */
package com.ixleto.android.activities.checkedbags

suspend fun collectBagTrackingLoaded(activity: PersonalizedCheckedBagsActivity) {
    val bagTrackingViewModel = activity.bagTrackingViewModel
    val bagTrackingLoaded = bagTrackingViewModel.isBagTrackingLoaded
    val bagTrackingLoadedCollector = BagTrackingLoadedCollector(activity)
    bagTrackingLoaded.collect(bagTrackingLoadedCollector)
}
