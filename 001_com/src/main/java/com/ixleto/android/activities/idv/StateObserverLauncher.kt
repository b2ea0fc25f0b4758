package com.ixleto.android.activities.idv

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
