/*
 * JSON body for crew eligibility, with the same clientInfo and crewData fields as
 * CheckInCrewRequest.
 */
package com.bridavia.ebtframework.data.network.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.google.gson.annotations.SerializedName

data class EligibleCrewRequest(
    @SerializedName("clientInfo")
    val clientInfo: ClientInfo,

    @SerializedName("crewData")
    val crewData: String
)
