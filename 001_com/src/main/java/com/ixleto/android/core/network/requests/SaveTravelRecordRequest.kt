/*
 * Groups locator, last name, name reference number and trip details into one immutable request.
 */
package com.ixleto.android.core.network.requests

import com.ixleto.android.core.network.response.TripDetails

data class SaveTravelRecordRequest (
    val locator: String,
    val lastName: String,
    val nameRefNumber: String,
    val tripDetails: TripDetails,
)
