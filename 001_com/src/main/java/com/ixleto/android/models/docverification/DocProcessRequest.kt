package com.ixleto.android.models.docverification

import com.ixleto.android.core.network.requests.Passenger
import com.google.gson.annotations.SerializedName

/**
 * Passport verification request parameters
 */
data class DocProcessRequest(
    @SerializedName("validateOnly")
    val validateOnly: Boolean,
    @SerializedName("confirmationCode")
    val confirmationCode: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("passengers")
    val passengers: List<Passenger>,
    @SerializedName("account")
    val account: String,
    @SerializedName("workflow")
    val workflow: String,
)
