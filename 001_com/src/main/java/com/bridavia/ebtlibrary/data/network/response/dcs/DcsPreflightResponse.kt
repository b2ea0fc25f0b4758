/*
 * Holds a decoded preflight reply whose status code picks a string resource to show the user.
 */
package com.bridavia.ebtlibrary.data.network.response.dcs

import com.bridavia.ebtframework.R
import com.bridavia.ebtlibrary.model.Account
import com.bridavia.ebtlibrary.model.Protocol
import com.google.gson.annotations.SerializedName

/**
 * account and protocol are nullable, so they can be null when the reply leaves them out.
 */
class DcsPreflightResponse (
        @SerializedName("statusCode") val statusCode: Int,
        @SerializedName("statusMessage") val statusMessage: String?,
        @SerializedName("account") val account: Account?,
        @SerializedName("protocol") val protocol: Protocol?
){
    /**
     * For example, code 7 is not in dcsStatusCodes, so the lookup returns null and the
     * unknown-error string is used.
     */
    val errorMessageResourceId: Int
        get() = dcsStatusCodes[statusCode] ?: R.string.bridavia_error_dcs_unknown_error
}
