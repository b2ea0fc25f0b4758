/*
 * Carries the document-processing request body, whose JSON keys match the SerializedName names.
 * The unqualified Passenger resolves to a top-level type in this package, not the one nested in
 * BoardingPassRequest.
 */
package com.ixleto.android.core.network.requests

import com.google.gson.annotations.SerializedName

data class DocProcessRequest(
    // Denotes a _dry_ run of the endpoint without affecting flight passenger documents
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
    @SerializedName("useTimatic")
    val useTimatic: Boolean,
)
