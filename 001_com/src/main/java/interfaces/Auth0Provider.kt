/*
 * Declares authentication operations built on the Auth0 Android SDK: setup with a client ID and
 * domain, browser or username-password login yielding Credentials, logout, and storing, reading
 * and clearing credentials.
 */
package interfaces

import android.content.Context

import com.auth0.android.result.Credentials

interface Auth0Provider {
    fun initialize(context: Context, clientID: String, domain: String)
    fun redirectAfterLogout(context: Context, redirectAfterLogout: String)
    /**
     * userId defaults to an empty string, and the Credentials result is nullable, so callers must
     * check it.
     */
    suspend fun login(context: Context, scheme: String, audience: String?, userId: String = ""): Credentials?
    suspend fun loginWithUsernamePassword(
        username: String,
        password: String,
        audience: String? = null
    ): Credentials?
    suspend fun logout(context: Context, scheme: String): Boolean
    fun saveCredentials(credentials: Credentials)
    suspend fun getCredentials(): Credentials?
    fun clearCredentials()
    fun hasValidCredentials(): Boolean
    suspend fun getSessionTransferToken(): String?
}
