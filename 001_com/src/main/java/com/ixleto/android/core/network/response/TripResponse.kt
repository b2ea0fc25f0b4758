/*
 * Gson-mapped trip list payload holding errors, upcoming trips and held trips, each read from the
 * JSON key named in its annotation.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.trips.Trip
import com.ixleto.android.models.trips.TripListErrors
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TripResponse(
    @Expose @SerializedName("errors") var errors: MutableList<TripListErrors>? = mutableListOf(),
    @Expose @SerializedName("upcoming") var upcoming: MutableList<Trip>? = mutableListOf(),
    @Expose @SerializedName("held") var held: MutableList<Trip>? = mutableListOf()
)
