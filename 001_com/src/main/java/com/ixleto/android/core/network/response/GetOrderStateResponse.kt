/*
 * Bundles cabin, current food order, availability and passenger discounts from one JSON reply.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.preorder.FoodOrder
import com.ixleto.android.models.preorder.PassengerDiscount
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * cabin is the only field without a default, so it must always be supplied; the rest default to
 * null.
 */
data class GetOrderStateResponse(
    @Expose
    @SerializedName("cabin")
    var cabin: String,
    @Expose
    @SerializedName("foodOrder")
    var foodOrder: FoodOrder? = null,
    @Expose
    @SerializedName("availability")
    var availability: AvailabilityResponse? = null,
    @Expose
    @SerializedName("passengerDiscounts")
    var passengerDiscounts: List<PassengerDiscount>? = null
)
