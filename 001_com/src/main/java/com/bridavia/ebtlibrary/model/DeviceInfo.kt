/*
 * Holds a device's type, uid, display name, tid and battery, all as strings that Gson maps from
 * the same-named JSON keys.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

/**
 * Gson can still leave these non-null properties null when a JSON key is missing.
 */
data class DeviceInfo(
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("tid")
    val tid: String,
    @SerializedName("battery")
    val battery: String
)
