package com.ixleto.android.activities.docvairside

import com.ixleto.android.models.docverification.PassengerDocState

/**
 * Observes [com.ixleto.android.models.docverification.PassengerDocState] emitted by
 * the doc verification view model and drives the UI accordingly.
 *
 * @param activity The hosting [InternationalTravelDocsActivity] that is responsible for showing
 *                 or hiding UI elements.
 */
class PassengerDocStateObserver(private val activity: InternationalTravelDocsActivity) {

    /**
     * Collects the passenger document state flow and reacts to each emitted state:
     * - [PassengerDocState.LoadingState] → show loading indicator
     * - [PassengerDocState.StatusChangedState] → show doc status message for a changed status
     * - [PassengerDocState.StatusNotChangedState] → show doc status message for an unchanged status
     * - Any other state → hide loading indicator
     */
    suspend fun observe() {
        // Suspends while collecting, so the calling coroutine stays occupied until it is cancelled
        // or the flow completes.
        activity.docVerificationViewModel.passengerDocState.collect { state ->
            when (state) {
                PassengerDocState.LoadingState ->
                    activity.showOrHideLoading(true)

                PassengerDocState.StatusChangedState ->
                    activity.showDocStatusMessage(true)

                // The status-message branches never call showOrHideLoading.
                PassengerDocState.StatusNotChangedState ->
                    activity.showDocStatusMessage(false)

                else ->
                    activity.showOrHideLoading(false)
            }
        }
    }
}
