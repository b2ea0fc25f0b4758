/*
 * JSON body for crew check-in: client info plus crew data as one string.
 */
package com.bridavia.ebtframework.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

data class CheckInCrewRequest(
    @SerializedName("clientInfo")
    val clientInfo: ClientInfo,

    @SerializedName("crewData")
    val crewData: String
)
