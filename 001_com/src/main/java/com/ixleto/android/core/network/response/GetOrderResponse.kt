/*
 * Wraps one food order from a JSON reply.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.preorder.FoodOrder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * foodOrder stays null when no order is given.
 */
data class GetOrderResponse (
    @Expose
    @SerializedName("foodOrder")
    var foodOrder: FoodOrder? = null
)
