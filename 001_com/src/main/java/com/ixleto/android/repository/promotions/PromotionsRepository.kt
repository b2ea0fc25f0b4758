/*
 * Declares the promotions contract: a caller passes a PromotionRequest and collects a Flow of
 * Result values that carry a PromotionResponse or a CustomNetworkError.
 */
package com.ixleto.android.repository.promotions

import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.PromotionResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import kotlinx.coroutines.flow.Flow

interface PromotionsRepository {
    // Express Check-In
    fun getPromotions(promotionRequest: PromotionRequest): Flow<Result<PromotionResponse, CustomNetworkError>>
}
