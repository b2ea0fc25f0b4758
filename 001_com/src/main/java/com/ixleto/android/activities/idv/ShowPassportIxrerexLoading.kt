package com.ixleto.android.activities.idv

/**
 * Only forwards to the activity; adds no passport-specific behaviour.
 */
internal fun showPassportIxrerexLoading(activity: InternationalTravelDocsActivity) {
    activity.showIxrerexLoading()
}

/**
 * After a passport scan, shows the cycling Ixrerex loader while the scanned passenger's DocV
 * result is awaited.
 */
internal fun resumePassportVerification(activity: InternationalTravelDocsActivity) {
    showPassportIxrerexLoading(activity)
}
