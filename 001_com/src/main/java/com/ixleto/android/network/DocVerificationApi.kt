/*
 * Declares one Retrofit POST for document verification with a caller-supplied URL and headers. An
 * HTTP error status is thrown as an HttpException instead of being returned.
 */
package com.ixleto.android.network

import com.ixleto.android.models.docverification.DocVerificationRequest
import com.ixleto.android.models.docverification.DocVerificationResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface DocVerificationApi {
    @POST
    suspend fun getDocVerification(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: DocVerificationRequest
    ): DocVerificationResponse
}
