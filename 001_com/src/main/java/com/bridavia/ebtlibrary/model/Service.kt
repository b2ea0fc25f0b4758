/*
 * Gson model pairing a service alias with its service UUID string.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class Service(
    @SerializedName("alias")
    val alias: String,
    @SerializedName("serviceUuid")
    val serviceUuid: String
)
