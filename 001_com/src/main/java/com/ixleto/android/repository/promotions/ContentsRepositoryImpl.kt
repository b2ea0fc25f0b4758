/*
 * Implements ContentsRepository by wrapping each remote call in a flow that emits Loading first,
 * then one Success or Error. Promotions and advisories go through contentsApi, using a URL made
 * from the base URL plus a fixed path and headers from BaseApiService helpers. Travel advisories
 * go through contentService instead. Failures become Result.Error through toCustomNetworkError and
 * are not rethrown to the collector.
 */
package com.ixleto.android.repository.promotions

import android.content.Context
import com.ixleto.android.models.advisories.AdvisoryRequest
import com.ixleto.android.models.advisories.AdvisoryResponse
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.PromotionResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.network.ContentsApi
import com.ixleto.android.repository.base.BaseApiService
import interfaces.ContentService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import models.content.TravelAdvisoriesResponse

class ContentsRepositoryImpl(
    private val context: Context,
    private val contentService : ContentService,
    private val contentsApi: ContentsApi,
) : BaseApiService(), ContentsRepository {

    companion object {
        /**
         * Joined to getBaseUrl(context) by plain concatenation with no separator added, so the
         * result is base plus "/mobileservices/content/promotions/checkin".
         */
        private const val EXPRESS_CHECK_IN_PROMOTIONS = "/mobileservices/content/promotions/checkin"
        private const val EXPRESS_CHECK_IN_ADVISORIES = "/mobileservices/content/advisories/checkin"

    }
    override fun getPromotions(promotionRequest: PromotionRequest): Flow<Result<PromotionResponse, CustomNetworkError>> {
        // The trailing catch only handles exceptions thrown upstream in this block, so an
        // exception raised by the collector itself is not turned into an Error.
        return flow<Result<PromotionResponse, CustomNetworkError>> {
            emit(Result.Loading)

            // The request runs only when the flow is collected, and again for every new
            // collection, because the flow block restarts each time.
            val response = contentsApi.getPromotions(getBaseUrl(context) + EXPRESS_CHECK_IN_PROMOTIONS,getHeaders(context), promotionRequest )
            emit(Result.Success(response))
        }.catch { e ->
            emit(
                Result.Error(
                    e.toCustomNetworkError()
                )
            )
        }
    }

    override fun getAdvisories(advisoryRequest: AdvisoryRequest): Flow<Result<AdvisoryResponse,CustomNetworkError>> {
        return flow<Result<AdvisoryResponse, CustomNetworkError>> {
            emit(Result.Loading)

            val response = contentsApi.getAdvisories(getBaseUrl(context) + EXPRESS_CHECK_IN_ADVISORIES, getHeaders(context),advisoryRequest )
            emit(Result.Success(response))
        }.catch { e ->
            emit(
                Result.Error(
                    e.toCustomNetworkError()
                )
            )
        }
    }

    /**
     * Uses runCatching and fold instead of the catch operator used above. The !! turns a null
     * response into an exception, so a null result is reported as Result.Error rather than emitted
     * as Success.
     */
    override fun getTravelAdvisories(): Flow<Result<TravelAdvisoriesResponse, CustomNetworkError>> = flow {
        emit(Result.Loading)
        runCatching { contentService.getTravelAdvisories()!! }
            .fold(
                onSuccess = { response ->
                    emit(Result.Success(response))
                },
                onFailure = { throwable ->
                    emit(Result.Error(throwable.toCustomNetworkError()))
                }
            )
    }
}
