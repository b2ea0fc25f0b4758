/*
 * Body for ApiService.refreshToken, sent together with the Authorization header that this call
 * also requires.
 */
package com.bridavia.ebtlibrary.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

internal data class RefreshTokenRequest(
    @SerializedName("clientInfo") val clientInfo: ClientInfo,
    @SerializedName("refreshToken") val refreshToken: String
)
