/*
 * Pairs a nameRefNumber string with its UpdateEmergencyContactRequest, which Gson nests as an
 * object under the same key.
 */
package com.ixleto.android.emergencycontactinfo.data

import com.google.gson.annotations.SerializedName

data class PassengerRequest(
    @SerializedName("nameRefNumber")
    val nameRefNumber: String,
    @SerializedName("updateEmergencyContactRequest")
    val updateEmergencyContactRequest: UpdateEmergencyContactRequest
)
