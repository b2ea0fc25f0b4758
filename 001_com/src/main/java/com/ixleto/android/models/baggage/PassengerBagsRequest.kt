/*
 * Gson body pairing a passenger's reference number with their bags under capitalised JSON keys.
 */
package com.ixleto.android.models.baggage

import com.google.gson.annotations.SerializedName

data class PassengerBagsRequest(
    @SerializedName("Bags") val bags: List<Bag>,
    @SerializedName("NameRefNumber") val nameRefNumber: String
)
