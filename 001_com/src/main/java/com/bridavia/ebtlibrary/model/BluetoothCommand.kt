/*
 * One step read from JSON with Gson. It holds a required characteristic string, three optional
 * string lists, and optional write text, delay and jumpTo values.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class BluetoothCommand(
    @SerializedName("characteristic") val characteristic: String,
    @SerializedName("proceed") val proceed: List<String>?,
    @SerializedName("abort") val abort: List<String>?,
    @SerializedName("jump") val jump: List<String>?,
    @SerializedName("write") val write: String?,
    @SerializedName("delay") val delay: Int?,
    @SerializedName("jumpTo") val jumpTo: Int?
)
