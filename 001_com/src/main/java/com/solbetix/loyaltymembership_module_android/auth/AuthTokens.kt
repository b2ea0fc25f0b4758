/*
 * Token bundle whose expiry is counted from createdAt, which defaults to the moment of
 * construction.
 */
package com.solbetix.loyaltymembership_module_android.auth

import java.util.Date

data class AuthTokens(
    val accessToken: String,
    val refreshToken: String? = null,
    val idToken: String,
    val tokenType: String = "Bearer",
    val expiresIn: Int,
    val scope: String? = null,
    private val createdAt: Date = Date()
) {
    fun isExpired(): Boolean {
        // The Long factor keeps the milliseconds from overflowing Int, and an expiresIn of 3600
        // expires one hour after createdAt.
        val expirationDate = Date(createdAt.time + (expiresIn * 1000L))
        return Date() >= expirationDate
    }
}
