/*
 * Holds a flight's seat counts and a premium-class flag, mapped by Gson from capitalized JSON keys
 * through the SerializedName annotations.
 */
package com.ixleto.android.models.waitlist

import com.google.gson.annotations.SerializedName

data class FlightLoad (
    @SerializedName("Authorized")
    var authorized: Int,
    @SerializedName("Available")
    var available: Int,
    @SerializedName("Booked")
    var booked: Int,
    @SerializedName("CheckedIn")
    var checkedIn: Int,
    @SerializedName("PremiumClassConfigured")
    var premiumClassConfigured: Boolean
)
