/*
 * Mutable bag-tracking lookup holder; all three strings default to null.
 */
package com.ixleto.android.core.network.requests

data class GetBagTrackingRequest(
    var recordLocator: String? = null,
    var departureDate: String? = null,
    var departureCity: String? = null
)
