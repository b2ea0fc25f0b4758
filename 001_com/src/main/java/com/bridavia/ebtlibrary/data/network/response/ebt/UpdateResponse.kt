/*
 * Gson-parsed update reply with an optional label id, device info and Bluetooth command list, and
 * a status code mapped to a message resource.
 */
package com.bridavia.ebtlibrary.data.network.response.ebt

import com.bridavia.ebtframework.R
import com.bridavia.ebtlibrary.model.BluetoothCommand
import com.bridavia.ebtlibrary.model.DeviceInfo
import com.google.gson.annotations.SerializedName

data class UpdateResponse (
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("statusMessage")
    val statusMessage: String?,

    @SerializedName("labelId")
    val labelId: String?,

    @SerializedName("deviceInfo")
    val deviceInfo: DeviceInfo?,

    @SerializedName("commands")
    val commands: List<BluetoothCommand>?
) {
    val errorMessageResourceId: Int get() {
        // An unlisted code such as 7 falls through to the DCS unknown-error string.
        return ebtStatusCodes[statusCode] ?: R.string.bridavia_error_dcs_unknown_error
    }
}
