/*
 * Copies each emitted bag-tracking loaded flag onto the activity's isDataLoaded property,
 * replacing the previous value.
 */
package com.ixleto.android.activities.checkedbags

import kotlinx.coroutines.flow.FlowCollector

class BagTrackingLoadedCollector(
    private val activity: PersonalizedCheckedBagsActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(bagTrackingLoaded: Boolean) {
        activity.isDataLoaded = bagTrackingLoaded
    }
}
