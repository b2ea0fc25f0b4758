/*
 * Requests a JWT by posting a serialized JwtTokenRequest to the account token path on serverUrl,
 * with the stored auth token added to the common headers. The work runs on the injected
 * dispatcher. The result is not returned; it goes to the callback from getOperationCallback, which
 * is handed to the provider.
 */
package com.ixleto.android.repository.jwtauthtoken

import android.content.SharedPreferences

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.jwt.JwtTokenRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.ixleto.android.viewmodel.sso.JwtProviderManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.HashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class JwtTokenRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
    private val preferences: SharedPreferences,
    private val jwtProviderManager: JwtProviderManager
) : BaseRepositoryImpl(volleyServiceManager), JwtTokenRepository {
    companion object {
        private const val JWT_TOKEN_URL = "/customers/myaccount/token"
    }

    override suspend fun getJwtToken(jwtTokenRequest: JwtTokenRequest) {
        withContext<Unit>(dispatcher) {
            val completeUrl = "$serverUrl${JWT_TOKEN_URL}"
            // Copying requestHeader into a new map keeps the user token out of the shared header
            // map.
            val headers = HashMap<String, String?>(requestHeader).apply {
                // A missing auth_token preference becomes an empty string, so the header is always
                // present even when blank.
                this["X-UserAuthToken"] = preferences.getString("auth_token", null).orEmpty()
            }
            // The model is serialized with Gson and then parsed back into a JsonObject because the
            // provider takes a JSON tree rather than the model.
            val jsonBody = Gson().toJson(jwtTokenRequest, JwtTokenRequest::class.java)
            jwtProviderManager.jwtProvider.getJwt(
                completeUrl,
                JsonParser.parseString(jsonBody) as JsonObject,
                headers as HashMap<String, String>?,
                getOperationCallback()
            )
        }
    }
}
