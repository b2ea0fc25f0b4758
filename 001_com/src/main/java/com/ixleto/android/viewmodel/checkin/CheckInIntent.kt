/*
 * Sealed set of check-in requests: an eligibility lookup with force-update and per-segment flags,
 * a bag eligibility lookup, and a stateless bag eligibility reset.
 */
package com.ixleto.android.viewmodel.checkin

import models.CheckInEligibilitySummaryRequest
import models.bags.BagEligibilityRequest

sealed class CheckInIntent {

    data class EligibilityIntent(
        val eligibilityRequest: CheckInEligibilitySummaryRequest,
        val isForceUpdate: Boolean = false,
        val isPerSegment: Boolean = false,
    ) : CheckInIntent()

    data class BagsEligibilityIntent(
        val bagEligibilityRequest: BagEligibilityRequest,
    ) : CheckInIntent()

    object BagsEligibilityResetIntent : CheckInIntent()
}
