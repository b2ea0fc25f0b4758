/*
 * Gson-mapped eligibility reply with a nullable passenger name and bags, an optional status
 * message that defaults to null, and a required integer status.
 */
package com.bridavia.ebtframework.model

import com.google.gson.annotations.SerializedName

data class EligibleResponse(
    @SerializedName("passengerName")
    val passengerName: String?,
    @SerializedName("bags")
    val bags: List<Bag>?,
    @SerializedName("statusMessage")
    val statusMessage: String? = null,
    @SerializedName("status")
    val status: Int
)
