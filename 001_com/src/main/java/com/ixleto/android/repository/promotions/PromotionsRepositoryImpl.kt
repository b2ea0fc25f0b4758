/*
 * Fetches promotions as a flow. It first emits Loading. It then builds the URL from the context's
 * base URL plus a fixed check-in path, adds the context's headers and calls PromotionsApi. On
 * return it emits Success with the response. Any exception thrown upstream is turned into an Error
 * through toCustomNetworkError.
 */
package com.ixleto.android.repository.promotions

import android.content.Context
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.PromotionResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.network.PromotionsApi
import com.ixleto.android.repository.base.BaseApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class PromotionsRepositoryImpl(
    private val context: Context,
    private val promotionsApi: PromotionsApi,
) : PromotionsRepository, BaseApiService() {

    companion object {
        private const val EXPRESS_CHECK_IN_PROMOTIONS  = "/mobileservices/content/promotions/checkin"
    }

    override fun getPromotions(promotionRequest: PromotionRequest): Flow<Result<PromotionResponse, CustomNetworkError>> {
        return flow<Result<PromotionResponse, CustomNetworkError>> {
            // Loading is emitted before the base URL or headers are read, so a failure in any
            // later step still arrives after Loading.
            emit(Result.Loading)

            val baseUrl = getBaseUrl(context)
            val url = "$baseUrl$EXPRESS_CHECK_IN_PROMOTIONS"
            val headers = getHeaders(context)
            val response = promotionsApi.getPromotions(url, headers, promotionRequest)

            // This line is reached only if the API call returns without throwing; otherwise catch
            // emits Error instead.
            emit(Result.Success(response))
        }.catch { exception ->
            emit(Result.Error(
                exception.toCustomNetworkError(),
            ))
        }
    }
}
