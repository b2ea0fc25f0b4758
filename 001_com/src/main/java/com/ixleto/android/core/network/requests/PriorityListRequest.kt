/*
 * Same shape as PriorityListNewRequest, but it identifies the flight by airline and departure city
 * code.
 */
package com.ixleto.android.core.network.requests

data class PriorityListRequest(
    val airline: String,
    val flightNumber: String,
    val departureDate: String,
    val departureCityCode: String,
    val confirmationCode: String?
)
