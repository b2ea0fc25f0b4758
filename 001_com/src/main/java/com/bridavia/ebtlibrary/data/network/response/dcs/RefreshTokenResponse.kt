/*
 * Holds a decoded token-refresh reply, with the same fields and status handling as LoginResponse.
 */
package com.bridavia.ebtlibrary.data.network.response.dcs

import com.bridavia.ebtframework.R
import com.bridavia.ebtlibrary.model.Token
import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse (
        @SerializedName("statusCode") val statusCode: Int,
        @SerializedName("statusMessage") val statusMessage: String,
        @SerializedName("token") val token: Token?
){
    /**
     * A listed code such as -3 gives its mapped string, and any unlisted code falls back to the
     * unknown-error string.
     */
    val errorMessageResourceId: Int
        get() = dcsStatusCodes[statusCode] ?: R.string.bridavia_error_dcs_unknown_error
}
