/*
 * Holds an Ebt's device type, uid, display name, guid, tid and last battery, all as strings that
 * Gson maps from the same-named JSON keys.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike DeviceInfo, this class carries a guid and reads battery from the lastBattery key.
 */
data class Ebt(
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("guid")
    val guid: String,
    @SerializedName("tid")
    val tid: String,
    @SerializedName("lastBattery")
    val lastBattery: String
)
