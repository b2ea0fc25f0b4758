/*
 * Immutable check-in eligibility state: a loading flag, an optional error type, a proceed flag and
 * the eligibility response, all defaulting to false or null.
 */
package com.ixleto.android.viewmodel.checkin

import com.ixleto.android.checkin.models.CheckInEligibilityErrorType
import com.ixleto.android.expresscheckin.models.dto.CheckInEligibilityResponse

data class CheckInEligibilitySummaryState(
    val isLoading: Boolean = false,
    val errorType: CheckInEligibilityErrorType? = null,
    val isProceedToCheckIn: Boolean = false,
    val eligibilitySummaryResponse: CheckInEligibilityResponse? = null,
) {

    /**
     * True only for the four missing-information error types below; a null or any other error type
     * gives false.
     */
    fun isMissingTravelDocs(): Boolean = when (errorType) {
        CheckInEligibilityErrorType.CHECK_IN_MISSING_EMERGENCY_CONTACT,
        CheckInEligibilityErrorType.CHECK_IN_MISSING_SECURE_FLIGHT_DOCS,
        CheckInEligibilityErrorType.CHECK_IN_MISSING_PASSPORT_INFO,
        CheckInEligibilityErrorType.CHECK_IN_MISSING_CONTACT_TRACING -> true

        else -> false
    }
}
