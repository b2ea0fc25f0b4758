package com.ixleto.android.activities.docvairside

/**
 * Observes the loading state of the Contact Tracing ViewModel and reflects it on the UI.
 */
class ContactTracingLoadingObserver(private val activity: InternationalTravelDocsActivity) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        activity.contactTracingViewModel.isLoading.collect { isLoading ->
            activity.showOrHideLoading(isLoading)
        }
    }
}
