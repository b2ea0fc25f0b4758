/*
 * Gson-parsed confirm-update reply whose status code selects a user-facing string resource.
 */
package com.bridavia.ebtlibrary.data.network.response.ebt

import com.bridavia.ebtframework.R
import com.google.gson.annotations.SerializedName

data class ConfirmUpdateResponse(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("labelId")
    val labelId: String?
) {
    val errorMessageResourceId: Int get() {
        // An unlisted code such as 7 gives null from the map, so the DCS unknown-error string is
        // returned.
        return ebtStatusCodes[statusCode] ?: R.string.bridavia_error_dcs_unknown_error
    }
}
