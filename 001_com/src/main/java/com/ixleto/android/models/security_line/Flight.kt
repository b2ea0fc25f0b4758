/*
 * Wraps the departure details read from the JSON "customFields" key.
 */
package com.ixleto.android.models.security_line

import com.google.gson.annotations.SerializedName

data class Flight(
    @SerializedName("customFields")
    val departureDetails: DepartureDetails
)
