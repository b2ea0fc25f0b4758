/*
 * Gson-mapped response with three nullable strings read from the keys AccountGuid,
 * AlaskaLoyaltyNumber and Jwt; any absent key leaves its field null.
 */
package com.ixleto.android.models.jwt

import com.google.gson.annotations.SerializedName

data class JwtTokenResponse(
    @SerializedName("AccountGuid") val accountGuid : String?,
    @SerializedName("AlaskaLoyaltyNumber") val alaskaLoyaltyNumber : String?,
    @SerializedName("Jwt") val jwt : String?
)
