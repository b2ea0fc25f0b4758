/*
 * Carries a document-start reply: eligibility, ineligible items, passenger state, SDK token,
 * account and workflow.
 */
package com.ixleto.android.core.network.response

/**
 * With every default in place, an instance reads as eligible with blank strings.
 */
data class DocStartResponse (
    val errorDetails: Any? = null,
    val isEligible: Boolean = true,
    val ineligibleItems: List<Any> = listOf(),
    val aggregatedPassengerState: AggregatedPassengerState = AggregatedPassengerState(),
    val sdkToken: String = "",
    val account: String = "",
    val workflow: String = "",
)
