package com.ixleto.android.activities.idv

import com.ixleto.android.models.Reservation

internal fun refreshDocVerificationStatus(activity: InternationalTravelDocsActivity, reservation: Reservation) {
    // Eligibility is checked only when Ixrerex is enabled and someone is still unverified.
    if (activity.featureManager.isIxrerexEnabled() && !activity.docVerificationViewModel.isAllPassengerVerified()) {
        activity.ixrerexIdvViewModel.verifyDocVEligibility(reservation)
    }
    // Runs whether or not the eligibility check above ran.
    activity.docVerificationViewModel.refreshPassengerDocVStatus(
        activity,
        reservation,
        activity.segmentIndex,
        false
    )
}
