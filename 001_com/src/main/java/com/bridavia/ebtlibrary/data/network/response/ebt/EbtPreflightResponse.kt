/*
 * Gson-parsed preflight reply with an optional account and protocol, and a status code mapped to a
 * message resource.
 */
package com.bridavia.ebtlibrary.data.network.response.ebt

import com.bridavia.ebtframework.R
import com.bridavia.ebtlibrary.model.Account
import com.bridavia.ebtlibrary.model.Protocol
import com.google.gson.annotations.SerializedName

class EbtPreflightResponse (
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("account")
    val account: Account?,
    @SerializedName("protocol")
    val protocol: Protocol?
) {
    val errorMessageResourceId: Int get() {
        // Codes 0 and 1 also resolve to strings, so a resource id here does not by itself mean
        // failure.
        return ebtStatusCodes[statusCode] ?: R.string.bridavia_error_dcs_unknown_error
    }
}
