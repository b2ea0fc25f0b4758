/*
 * Declares the Retrofit endpoints of the EBT service. Clear, update, register, deregister,
 * firmware and image each post a request body and get an UpdateResponse, and each has a confirm
 * counterpart that posts a ConfirmUpdateRequest and gets a ConfirmUpdateResponse. Preflight,
 * clear, update and their confirms send no Authorization header, while register, deregister,
 * firmware, image and their confirms require one. Every call suspends and returns the raw
 * Response, so non-2xx replies come back as values rather than exceptions.
 */
package com.bridavia.ebtlibrary.data.network

import com.bridavia.ebtlibrary.data.network.request.ConfirmUpdateRequest
import com.bridavia.ebtlibrary.data.network.request.PreflightRequest
import com.bridavia.ebtlibrary.data.network.request.RegisterRequest
import com.bridavia.ebtlibrary.data.network.request.UpdateRequest
import com.bridavia.ebtlibrary.data.network.response.ebt.ConfirmUpdateResponse
import com.bridavia.ebtlibrary.data.network.response.ebt.EbtPreflightResponse
import com.bridavia.ebtlibrary.data.network.response.ebt.UpdateResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface EbtApiService {

    /**
     * These paths carry no trailing slash, unlike those in ApiService. Retrofit resolves them
     * against the base URL as written, so the server sees them without one.
     */
    @POST("api/ebt/clear")
    suspend fun clear(@Body updateRequest: UpdateRequest): Response<UpdateResponse>

    @POST("api/ebt/confirmclear")
    suspend fun confirmClear(@Body confirmUpdateRequest: ConfirmUpdateRequest): Response<ConfirmUpdateResponse>

    @POST("api/ebt/confirmupdate")
    suspend fun confirmUpdate(@Body confirmUpdateRequest: ConfirmUpdateRequest): Response<ConfirmUpdateResponse>

    @POST("api/ebt/confirmregister")
    suspend fun confirmRegister(@Header("Authorization") authHeader: String, @Body confirmUpdateRequest: ConfirmUpdateRequest): Response<ConfirmUpdateResponse>

    @POST("api/ebt/confirmderegister")
    suspend fun confirmDeregister(@Header("Authorization") authHeader: String, @Body confirmUpdateRequest: ConfirmUpdateRequest): Response<ConfirmUpdateResponse>

    @POST("api/ebt/confirmimage")
    suspend fun confirmImage(@Header("Authorization") authHeader: String, @Body confirmUpdateRequest: ConfirmUpdateRequest): Response<ConfirmUpdateResponse>

    @POST("api/ebt/confirmfirmware")
    suspend fun confirmFirmware(@Header("Authorization") authHeader: String, @Body confirmUpdateRequest: ConfirmUpdateRequest): Response<ConfirmUpdateResponse>

    /**
     * Takes the same PreflightRequest as ApiService.preflight but sends no Authorization header
     * and decodes a different response type.
     */
    @POST("api/ebt/preflight")
    suspend fun preflight(
        @Body preflightRequest: PreflightRequest
    ): Response<EbtPreflightResponse>

    @POST("api/ebt/register")
    suspend fun register(
        @Header("Authorization") authHeader: String,
        @Body registerRequest: RegisterRequest
    ): Response<UpdateResponse>

    @POST("api/ebt/deregister")
    suspend fun deRegister(
        @Header("Authorization") authHeader: String,
        @Body updateRequest: RegisterRequest
    ): Response<UpdateResponse>

    @POST("api/ebt/firmware")
    suspend fun firmwareUpdate(
        @Header("Authorization") authHeader: String,
        @Body updateRequest: RegisterRequest
    ): Response<UpdateResponse>

    @POST("api/ebt/image")
    suspend fun uploadImage(
        @Header("Authorization") authHeader: String,
        @Body updateRequest: RegisterRequest
    ): Response<UpdateResponse>

    @POST("api/ebt/update")
    suspend fun update(@Body updateRequest: UpdateRequest): Response<UpdateResponse>
}
