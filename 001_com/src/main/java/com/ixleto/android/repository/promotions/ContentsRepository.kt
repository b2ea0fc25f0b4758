/*
 * Declares the repository contract for check-in promotions, advisories and travel advisories. Each
 * method returns a Flow of Result values, so callers observe progress and outcome by collecting
 * rather than getting a single return value.
 */
package com.ixleto.android.repository.promotions

import com.ixleto.android.models.advisories.AdvisoryRequest
import com.ixleto.android.models.advisories.AdvisoryResponse
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.PromotionResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import kotlinx.coroutines.flow.Flow
import models.content.TravelAdvisoriesResponse

interface ContentsRepository {
    fun getPromotions(promotionRequest: PromotionRequest): Flow<Result<PromotionResponse, CustomNetworkError>>
    fun getAdvisories(advisoryRequest: AdvisoryRequest): Flow<Result<AdvisoryResponse, CustomNetworkError>>
    /**
     * Takes no request object, unlike the other two methods.
     */
    fun getTravelAdvisories(): Flow<Result<TravelAdvisoriesResponse, CustomNetworkError>>
}
