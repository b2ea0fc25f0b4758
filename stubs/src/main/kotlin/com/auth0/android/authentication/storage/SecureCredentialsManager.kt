/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the credentials manager. It keeps
 * the credentials in the given Storage (the SDK encrypts them with an Android KeyStore key; this
 * stand-in stores them as plain JSON). Expired credentials are renewed with the refresh token at
 * {base}/oauth/token; a request that does not reach the tenant gives NO_NETWORK, a refused renewal
 * RENEW_FAILED.
 */
package com.auth0.android.authentication.storage

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.request.internal.Tenant
import com.auth0.android.result.Credentials
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.Date
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The context is never used in this stub, unlike the SDK, which builds its KeyStore-backed
 * encryption from it.
 */
class SecureCredentialsManager(context: Context, private val auth0: Auth0, private val storage: Storage) {

    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "auth0-credentials").apply { isDaemon = true }
    }

    fun saveCredentials(credentials: Credentials) {
        if (credentials.accessToken.isEmpty() && credentials.idToken.isEmpty()) {
            throw CredentialsManagerException.INVALID_CREDENTIALS
        }
        val json = JSONObject()
            .put("id_token", credentials.idToken)
            .put("access_token", credentials.accessToken)
            .put("token_type", credentials.type)
            .put("refresh_token", credentials.refreshToken)
            .put("expires_at", credentials.expiresAt.time)
            .put("scope", credentials.scope)
        storage.store(KEY_CREDENTIALS, json.toString())
        storage.store(KEY_EXPIRES_AT, credentials.expiresAt.time)
        storage.store(KEY_CAN_REFRESH, credentials.refreshToken != null)
    }

    /** The stored credentials, renewed first when expired; on a background thread. */
    fun getCredentials(callback: Callback<Credentials, CredentialsManagerException>) {
        executor.execute {
            val credentials = try {
                currentCredentials()
            } catch (error: CredentialsManagerException) {
                callback.onFailure(error)
                return@execute
            }
            callback.onSuccess(credentials)
        }
    }

    suspend fun awaitCredentials(): Credentials = suspendCancellableCoroutine { continuation ->
        getCredentials(object : Callback<Credentials, CredentialsManagerException> {
            override fun onSuccess(result: Credentials) = continuation.resume(result)
            override fun onFailure(error: CredentialsManagerException) = continuation.resumeWithException(error)
        })
    }

    /** True when credentials are stored and either still valid or renewable. */
    fun hasValidCredentials(): Boolean {
        if (storage.retrieveString(KEY_CREDENTIALS) == null) return false
        val expiresAt = storage.retrieveLong(KEY_EXPIRES_AT) ?: return false
        return !hasExpired(expiresAt) || storage.retrieveBoolean(KEY_CAN_REFRESH) == true
    }

    fun clearCredentials() {
        storage.remove(KEY_CREDENTIALS)
        storage.remove(KEY_EXPIRES_AT)
        storage.remove(KEY_CAN_REFRESH)
    }

    private fun currentCredentials(): Credentials {
        val json = storage.retrieveString(KEY_CREDENTIALS)?.let { JSONObject(it) }
            ?: throw CredentialsManagerException.NO_CREDENTIALS
        val stored = Credentials(
            idToken = json.optString("id_token"),
            accessToken = json.optString("access_token"),
            type = json.optString("token_type"),
            refreshToken = json.optString("refresh_token").takeIf { it.isNotEmpty() },
            expiresAt = Date(json.getLong("expires_at")),
            scope = json.optString("scope").takeIf { it.isNotEmpty() },
        )
        if (!hasExpired(stored.expiresAt.time)) return stored
        val refreshToken = stored.refreshToken ?: throw CredentialsManagerException.NO_REFRESH_TOKEN
        val renewed = try {
            Tenant.credentials(
                Tenant.post(
                    auth0,
                    "/oauth/token",
                    mapOf("grant_type" to "refresh_token", "client_id" to auth0.clientId, "refresh_token" to refreshToken),
                ),
            )
        } catch (error: AuthenticationException) {
            throw (if (error.isNetworkError) CredentialsManagerException.NO_NETWORK else CredentialsManagerException.RENEW_FAILED)
                .withCause(error)
        }
        val fresh = Credentials(
            idToken = renewed.idToken.ifEmpty { stored.idToken },
            accessToken = renewed.accessToken,
            type = renewed.type,
            refreshToken = renewed.refreshToken ?: refreshToken,
            expiresAt = renewed.expiresAt,
            scope = renewed.scope ?: stored.scope,
        )
        saveCredentials(fresh)
        return fresh
    }

    /**
     * Expired means at or before now, with no margin; the SDK's getCredentials and
     * hasValidCredentials also take a minimum time-to-live in seconds and treat credentials with
     * fewer seconds left as expired, which this stub does not offer.
     */
    private fun hasExpired(expiresAt: Long): Boolean = expiresAt <= System.currentTimeMillis()

    private companion object {
        const val KEY_CREDENTIALS = "com.auth0.credentials"
        const val KEY_EXPIRES_AT = "com.auth0.credentials_access_token_expires_at"
        const val KEY_CAN_REFRESH = "com.auth0.credentials_can_refresh"
    }
}
