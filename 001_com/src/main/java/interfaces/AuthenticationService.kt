/*
 * Declares the app-level sign-in contract that returns login results as UserTokenInfo and exposes
 * the Auth0Provider it relies on. initialize takes the client ID, domain and scheme, plus an
 * optional audience and logout redirect URL.
 */
package interfaces

import android.content.Context

import models.UserTokenInfo

interface AuthenticationService {
    fun initialize(
        context: Context,
        clientID: String,
        domain: String,
        scheme: String,
        audience: String? = null,
        redirectAfterLogoutUrl: String? = null
    )

    /**
     * Login results are nullable, and so is getUserTokenInfo when no credentials are stored.
     */
    suspend fun login(userId: String = ""): UserTokenInfo?

    suspend fun loginWithUsernamePassword(
        username: String,
        password: String
    ): UserTokenInfo?

    suspend fun logout(clearWebSession: Boolean = true, redirectAfterLogout: Boolean = false): Boolean
    suspend fun getUserTokenInfo(): UserTokenInfo?
    val auth0Provider: Auth0Provider

    /**
     * Has a default body returning false, so implementers need not override it.
     */
    suspend fun enableWebSSO(): Boolean = false
}
