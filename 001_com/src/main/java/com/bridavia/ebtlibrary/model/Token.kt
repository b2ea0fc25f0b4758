package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing an authorization token.
 *
 * @property accessToken The access token string
 * @property refreshToken The refresh token for obtaining new access tokens
 * @property tokenType The type of token
 * @property expiresIn Token expiration time
 */
data class Token(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("tokenType")
    val tokenType: String,
    @SerializedName("expiresIn")
    val expiresIn: Long
) {
    /**
     * Returns the full authorization header value.
     * Format: "<token_type> <access_token>"
     */
    fun getAuthorization(): String {
        // Example: tokenType "Bearer" with accessToken "abc" gives "Bearer abc", joined by one
        // space with no trimming.
        return "$tokenType $accessToken"
    }
}
