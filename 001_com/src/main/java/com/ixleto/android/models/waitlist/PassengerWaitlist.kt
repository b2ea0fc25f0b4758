/*
 * Holds one passenger's waitlist entry (position, display name, arrival airport and upgrade
 * flags), mapped by Gson from capitalized JSON keys.
 */
package com.ixleto.android.models.waitlist

import com.google.gson.annotations.SerializedName

data class PassengerWaitlist (
    @SerializedName("ArrivalAirportCode")
    var arrivalAirportCode: String,
    @SerializedName("DisplayName")
    var displayName: String,
    @SerializedName("Position")
    var position: Int,
    @SerializedName("Seat")
    var seat: String? = null,
    @SerializedName("Upgraded")
    var upgraded: Boolean,
    @SerializedName("UpgradedToPC")
    var upgradedToPC: Boolean
)
