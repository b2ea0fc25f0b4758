/*
 * Carries the body of an update call, which Gson serializes using the JSON keys in each
 * @SerializedName annotation.
 */
package com.bridavia.ebtlibrary.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null val, so all values must be known when the request is built.
 */
data class UpdateRequest(
        @SerializedName("clientInfo") val clientInfo: ClientInfo,
        @SerializedName("deviceType") val deviceType: String,
        @SerializedName("protocolVersion") val protocolVersion: String,
        @SerializedName("email") val email: String,
        @SerializedName("labelData") val labelData: String,
        @SerializedName("verifyData") val verifyData: List<String>)
