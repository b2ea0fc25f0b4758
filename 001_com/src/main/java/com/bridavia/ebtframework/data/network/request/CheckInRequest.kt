/*
 * JSON body for passenger check-in: client info, one bcbp string, and a list of property strings.
 */
package com.bridavia.ebtframework.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

data class CheckInRequest(
    @SerializedName("clientInfo")
    val clientInfo: ClientInfo,

    @SerializedName("bcbp")
    val bcbp: String,

    @SerializedName("properties")
    val properties: List<String>
)
