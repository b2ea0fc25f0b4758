/*
 * Wraps one nullable availability status, mapped from the JSON key status by Gson annotations.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.preorder.AvailabilityStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddPreferredNameResponse(
    @Expose @SerializedName("status") var status: AvailabilityStatus? = null
)
