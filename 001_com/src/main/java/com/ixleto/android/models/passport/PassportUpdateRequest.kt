/*
 * Bundles one confirmation code with the per-passenger requests sent together.
 */
package com.ixleto.android.models.passport

data class PassportUpdateRequest(
    val confirmationCode: String,
    val passengerRequests: List<PassengerRequest>
)
