/*
 * Carries availability status, countdown and window start and end, each nullable and Gson-mapped.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.preorder.AvailabilityStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvailabilityResponse(
    @Expose @SerializedName("status") var status: AvailabilityStatus? = null,
    @Expose @SerializedName("countdown") var countdown: String? = null,
    @Expose @SerializedName("windowStartDateTimeUtc") var windowStartDateTimeUtc: String? = null,
    @Expose @SerializedName("windowEndDateTimeUtc") var windowEndDateTimeUtc: String? = null
)
