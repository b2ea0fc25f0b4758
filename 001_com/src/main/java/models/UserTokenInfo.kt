/*
 * Holds tokens, user identifiers and error details; every field is nullable and defaults to null.
 */
package models

data class UserTokenInfo(
        val accessToken: String? = null,
        val idToken: String? = null,
        val userName: String? = null,
        val personId: String? = null,
        val loyaltyId: String? = null,
        val errorCode: String? = null,
        val errorDescription: String? = null
)
