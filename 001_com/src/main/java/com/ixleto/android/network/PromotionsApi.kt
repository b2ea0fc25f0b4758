/*
 * Retrofit endpoint that suspends while POSTing a PromotionRequest with caller-supplied headers
 * and returns the parsed PromotionResponse.
 */
package com.ixleto.android.network

import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.PromotionResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface PromotionsApi {

    @POST
    suspend fun getPromotions(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: PromotionRequest
    ): PromotionResponse
}
