/*
 * Outermost of these nested types: Gson writes confirmationCode and a passengerRequests array with
 * one entry per PassengerRequest.
 */
package com.ixleto.android.emergencycontactinfo.data

import com.google.gson.annotations.SerializedName

data class SaveEmergencyContactInfoRequestBody(
    @SerializedName("confirmationCode")
    val confirmationCode: String,
    @SerializedName("passengerRequests")
    val passengerRequests: List<PassengerRequest>
)
