/*
 * Gson model naming a protocol, with its version and device type kept as strings.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class ProtocolDescription(
    @SerializedName("protocolVersion")
    val protocolVersion: String,
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("name")
    val name: String
)
