/*
 * Gson reads and writes only BagType and skips the transient totalPrice.
 */
package com.ixleto.android.models.baggage

import com.google.gson.annotations.SerializedName

data class Bag(
    @SerializedName("BagType") val bagType: String,
    @Transient val totalPrice: Double = 0.0,

)
