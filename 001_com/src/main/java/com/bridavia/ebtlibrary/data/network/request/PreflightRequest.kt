/*
 * Body for both preflight calls. protocolVersion is sent as a number under the JSON key "version".
 */
package com.bridavia.ebtlibrary.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

internal data class PreflightRequest(
    @SerializedName("clientInfo") val clientInfo: ClientInfo,
    @SerializedName("version") val protocolVersion: Int
)
