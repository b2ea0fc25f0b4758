/*
 * Immutable priority-list query; only confirmationCode may be null, and the other four are
 * required.
 */
package com.ixleto.android.core.network.requests

data class PriorityListNewRequest(
    val marketedByAirlineCode: String,
    val departureAirportCode: String,
    val departureLocalDate: String,
    val flightNumber: String,
    val confirmationCode: String?
)
