/*
 * JSON body for the EBT confirm endpoints, written by Gson under the SerializedName keys.
 * accessToken defaults to null, and the plain Gson() in RestClient leaves null fields out of the
 * JSON.
 */
package com.bridavia.ebtlibrary.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

internal data class ConfirmUpdateRequest(
    @SerializedName("clientInfo") val clientInfo: ClientInfo,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("protocolVersion") val protocolVersion: String,
    @SerializedName("verifyData") val verifyData: List<String>,
    @SerializedName("labelId") val labelId: String,
    @SerializedName("accessToken") val accessToken: String? = null
)
