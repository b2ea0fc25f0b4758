/*
 * Wraps one non-null FoodOrder, which Gson writes under the JSON key "foodOrder".
 */
package com.ixleto.android.core.network.requests

import com.ixleto.android.models.preorder.FoodOrder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaveOrderRequest(
    @SerializedName("foodOrder")
    @Expose
    var foodOrder: FoodOrder
) {
}
