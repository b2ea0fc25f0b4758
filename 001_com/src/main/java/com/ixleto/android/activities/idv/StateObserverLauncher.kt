package com.ixleto.android.activities.idv

import com.ixleto.android.models.Reservation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each observer gets its own coroutine so one suspended collector never blocks the others; all are
 * cancelled with the scope.
 */
internal fun launchStateObservers(activity: InternationalTravelDocsActivity, scope: CoroutineScope) {
    // Observe Ixrerex loading state
    scope.launch { observeIxrerexLoading(activity) }

    // Observe contact tracing loading
    scope.launch { observeContactTracingLoading(activity) }

    // Observe passenger document state
    scope.launch { observePassengerDocState(activity) }

    // Observe emergency contact info state
    scope.launch { observeEmergencyContactInfo(activity) }
}

/**
 * Body of the Timatic screen's launched effect: starts the state observers in the effect's scope
 * and shows the document status cached for the current segment.
 */
internal fun CoroutineScope.timaticLaunchEffect(activity: InternationalTravelDocsActivity, reservation: Reservation) {
    launchStateObservers(activity, this)
    refreshDocStatusFromCache(activity, reservation)
}

/**
 * Body of the document screen's launched effect: starts the state observers in the effect's scope
 * and refreshes the passengers' verification status (and, with Ixrerex, their eligibility).
 */
internal fun CoroutineScope.docsLaunchEffect(activity: InternationalTravelDocsActivity, reservation: Reservation) {
    launchStateObservers(activity, this)
    refreshDocVerificationStatus(activity, reservation)
}
