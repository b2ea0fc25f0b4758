/*
 * Suspends while the activity observes its contact-tracing loading state.
 */
package com.ixleto.android.activities.idv

internal suspend fun observeContactTracingLoading(activity: InternationalTravelDocsActivity) {
    activity.observeContactTracingLoadingState()
}
