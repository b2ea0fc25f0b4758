package com.ixleto.android.models.trips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A traveller of a trip in the member's trip list.
 */
data class Passenger(
    @SerializedName("firstName")
    @Expose
    var firstName: String = "",

    @SerializedName("lastName")
    @Expose
    var lastName: String = ""
)
