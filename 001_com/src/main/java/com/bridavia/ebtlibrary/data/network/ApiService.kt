/*
 * Declares the Retrofit endpoints for login, token refresh and preflight. Each call suspends,
 * posts a Gson-built JSON body and returns the raw Response, so a 400 or 401 arrives as a value to
 * check, not as an exception.
 */
package com.bridavia.ebtlibrary.data.network

import com.bridavia.ebtlibrary.data.network.request.LoginRequest
import com.bridavia.ebtlibrary.data.network.request.PreflightRequest
import com.bridavia.ebtlibrary.data.network.request.RefreshTokenRequest
import com.bridavia.ebtlibrary.data.network.response.dcs.DcsPreflightResponse
import com.bridavia.ebtlibrary.data.network.response.dcs.LoginResponse
import com.bridavia.ebtlibrary.data.network.response.dcs.RefreshTokenResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface ApiService {

    @POST("api/login/")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("api/token/")
    suspend fun refreshToken(@Header("Authorization") authorization: String, @Body request: RefreshTokenRequest): Response<RefreshTokenResponse>

    @POST("api/preflight/")
    suspend fun preflight(
        @Header("Authorization") authorization: String,
        @Body request: PreflightRequest
    ): Response<DcsPreflightResponse>
}
