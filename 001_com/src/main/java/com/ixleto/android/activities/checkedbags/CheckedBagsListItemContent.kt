/*
 * Hands the passenger names, active bags and tracking entries to CheckBagsListItem on the
 * activity. The EBT eligibility and any-bag-accepted flags are pulled out of the config, so the
 * item receives plain booleans instead of the whole config.
 */
package com.ixleto.android.activities.checkedbags

import androidx.compose.runtime.Composable

import com.ixleto.android.models.Bags
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.views.config.CheckedBagsConfig

@Composable
internal fun CheckedBagsActivity.CheckedBagsListItemContent(
    passengers: List<String>,
    activeBagsForFlight: List<Bags>,
    bagTrackingList: List<BagTracking>,
    checkedBagsConfig: CheckedBagsConfig
) {
    CheckBagsListItem(
        passengers = passengers,
        bagsForFlight = activeBagsForFlight,
        bagTrackingList = bagTrackingList,
        isEligibleForEBT = checkedBagsConfig.isEligibleForEBT,
        isAnyBagAccepted = checkedBagsConfig.isAnyBagAccepted
    )
}
