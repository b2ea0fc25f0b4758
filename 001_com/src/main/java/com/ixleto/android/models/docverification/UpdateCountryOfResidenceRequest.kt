/*
 * Request body sent through Gson that pairs a booking confirmation code and passenger name number
 * with a country code.
 */
package com.ixleto.android.models.docverification

import com.google.gson.annotations.SerializedName

data class UpdateCountryOfResidenceRequest(
    @SerializedName("confirmationCode") val confirmationCode: String,
    @SerializedName("passengerNameNumber") val passengerNameNumber: String,
    @SerializedName("countryCode") val countryCode: String
)
