package com.ixleto.android.activities.idv

/**
 * Only forwards to the activity; adds no passport-specific behaviour.
 */
internal fun showPassportIxrerexLoading(activity: InternationalTravelDocsActivity) {
    activity.showIxrerexLoading()
}
