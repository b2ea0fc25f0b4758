/*
 * Lists the intents the check-in flow accepts; eligibility lookup is currently the only one.
 */
package com.ixleto.android.checkin.viewmodel

import models.CheckInEligibilitySummaryRequest

/**
 * Being sealed, a when over intents covers every case without an else branch.
 */
sealed class CheckInIntent {
    // Requests the check-in eligibility summary
    data class EligibilityIntent(
        val eligibilityRequest: CheckInEligibilitySummaryRequest,
        val isForceUpdate: Boolean = false,
        val isPerSegment: Boolean = false
    ) : CheckInIntent()
}
