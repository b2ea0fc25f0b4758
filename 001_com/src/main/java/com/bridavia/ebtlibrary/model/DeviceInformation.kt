/*
 * Pairs a device type string with a list of BluetoothCommand entries, both read from JSON by Gson.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class DeviceInformation(
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("commands")
    val commands: List<BluetoothCommand>
)
