package com.ixleto.android.core.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The signed-in member's API token (JWT) with the ids the app keeps beside it. The keys are the ones
 * JwtTokenResponse reads from the same answer.
 */
data class MyAccountTokenResponse(
    @Expose @SerializedName("Jwt") val jwt: String? = null,
    @Expose @SerializedName("AccountGuid") val accountGuid: String? = null,
    @Expose @SerializedName("AlaskaLoyaltyNumber") val alaskaLoyaltyNumber: String? = null,
    @Expose @SerializedName("PersonId") val personId: String? = null,
    @Expose @SerializedName("LoyaltyId") val loyaltyId: String? = null
)
