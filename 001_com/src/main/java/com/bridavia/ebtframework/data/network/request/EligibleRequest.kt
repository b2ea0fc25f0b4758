/*
 * JSON body for passenger eligibility, sending several bcbp strings in one call with client info.
 */
package com.bridavia.ebtframework.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

data class EligibleRequest(
    @SerializedName("clientInfo")
    val clientInfo: ClientInfo,

    @SerializedName("bcbps")
    val bcbps: List<String>
)
