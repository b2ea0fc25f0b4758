/*
 * Holds a decoded login reply, where token is nullable and may be missing.
 */
package com.bridavia.ebtlibrary.data.network.response.dcs

import com.bridavia.ebtframework.R
import com.bridavia.ebtlibrary.model.Token
import com.google.gson.annotations.SerializedName

data class LoginResponse (
        @SerializedName("statusCode") val statusCode: Int,
        @SerializedName("statusMessage") val statusMessage: String,
        @SerializedName("token") val token: Token?
){
    /**
     * Uses the same lookup as the other DCS responses: a code missing from dcsStatusCodes gives
     * null, so the unknown-error string is used instead.
     */
    val errorMessageResourceId: Int
        get() = dcsStatusCodes[statusCode] ?: R.string.bridavia_error_dcs_unknown_error
}
