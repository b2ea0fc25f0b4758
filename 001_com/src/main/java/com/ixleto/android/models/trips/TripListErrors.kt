/*
 * Holds one error entry from a trip list response, as a code and message pair mapped by Gson.
 */
package com.ixleto.android.models.trips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TripListErrors(
        @SerializedName("code")
        @Expose
        var code: String? = null,
        @SerializedName("message")
        @Expose
        var message: String? = null
)
