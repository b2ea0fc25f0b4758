/*
 * Turns each seat upsell emitted by a flow into a recommendation analytics event. The event is
 * sent only when the activity's seat promotion view model reports merch tile eligibility.
 */
package com.ixleto.android.expresscheckin.activities

import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.SeatType
import kotlinx.coroutines.flow.FlowCollector

internal class SeatUpsellCollector(
    private val activity: ExpressCheckInActivity
) : FlowCollector<SeatUpsell?> {
    override suspend fun emit(value: SeatUpsell?) {
        val isMerchTileEligible = activity.seatPromotionViewModel
            .isEligibleForSeatUpsellMerchTile()

        if (isMerchTileEligible) {
            // A null upsell still gets reported, with a null type passed to SeatType.fromString.
            SeatUpgradeAnalytics.trackSeatUpsellRecommendation(SeatType.fromString(value?.type))
        }
    }
}
