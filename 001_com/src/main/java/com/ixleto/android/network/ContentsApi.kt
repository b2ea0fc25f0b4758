/*
 * Declares Retrofit POST endpoints for advisories and promotions, each with a caller-supplied URL
 * and headers. Both return the parsed body directly, so an HTTP error status is thrown as an
 * HttpException that callers must catch.
 */
package com.ixleto.android.network

import com.ixleto.android.models.advisories.AdvisoryRequest
import com.ixleto.android.models.advisories.AdvisoryResponse
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.PromotionResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

@Deprecated("use network sdk ContentService instead")
interface ContentsApi {
    @POST
    suspend fun getAdvisories(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: AdvisoryRequest
    ): AdvisoryResponse

    @POST
    suspend fun getPromotions(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: PromotionRequest
    ): PromotionResponse
}
