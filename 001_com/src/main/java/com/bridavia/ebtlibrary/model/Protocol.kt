/*
 * Gson model holding an integer protocol version, its devices, and device information read from
 * the deviceInformation key.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class Protocol(
    @SerializedName("version")
    val version: Int,
    @SerializedName("devices")
    val devices: List<Device>,
    @SerializedName("deviceInformation")
    val deviceInformationList: List<DeviceInformation>
)
