/*
 * Holds the string constants for subscription changes: the subscribe and unsubscribe action verbs
 * and the IDs of two subscription lists.
 */
package com.ixleto.android.models.airship

object Subscription {
    enum class Operation(val action: String) {
        SUBSCRIBE("subscribe"),
        UNSUBSCRIBE("unsubscribe")
    }

    enum class SubscriptionList(val id: String) {
        MARKETING_AND_PROMOTION("marketing_and_promotion"),
        QUANTUM_METRIC_SESSION_REPLAY("qm_session_recording_opt_in")
    }
}
