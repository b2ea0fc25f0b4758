/*
 * Holds one immutable snapshot of the eligibility screen; the defaults give an idle state with no
 * error and no response.
 */
package com.ixleto.android.checkin.viewmodel

import com.ixleto.android.checkin.models.CheckInEligibilityErrorType
import models.CheckInEligibilitySummaryResponse

data class CheckInEligibilitySummaryState(
    val isLoading: Boolean = false,
    val errorType: CheckInEligibilityErrorType? = null,
    val eligibilitySummaryResponse: CheckInEligibilitySummaryResponse? = null
)
