/*
 * Gson-mapped check-in reply carrying label data and an integer status code.
 */
package com.bridavia.ebtframework.model

import com.google.gson.annotations.SerializedName

data class CheckInResponse(
    @SerializedName("labelData")
    val labelData: String,
    @SerializedName("status")
    val status: Int
)
