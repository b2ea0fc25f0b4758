/*
 * Wraps a promotion result; seatUpsell defaults to null when none is given.
 */
package com.ixleto.android.models.promotion

data class PromotionResponse(
    val seatUpsell: SeatUpsell? = null
)
