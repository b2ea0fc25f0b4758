/*
 * JSON body for ApiService.login, carrying client info plus the username and password as plain
 * strings.
 */
package com.bridavia.ebtlibrary.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

internal data class LoginRequest(
    @SerializedName("clientInfo") val clientInfo: ClientInfo,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
