/*
 * Carries the body of a register call, which Gson writes under the JSON keys named in each
 * @SerializedName annotation.
 */
package com.bridavia.ebtlibrary.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

/**
 * accessToken and base64Image are mutable and default to null, so they can be filled in after
 * construction; by default Gson leaves null fields out of its output.
 */
data class RegisterRequest(
        @SerializedName("clientInfo") val clientInfo: ClientInfo,
        @SerializedName("deviceType") val deviceType: String,
        @SerializedName("protocolVersion") val protocolVersion: String,
        @SerializedName("verifyData") val verifyData: List<String>,
        @SerializedName("accessToken") var accessToken: String? = null,
        @SerializedName("image") var base64Image: String? = null
        )
