/*
 * Models a prices reply as a Gson-mapped list of passengers, an optional card-on-file payment and
 * the discounted total, both as a number and as display text.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.preorder.CardOnFilePayment
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PricesResponse(
    @SerializedName("passengers")
    @Expose
    var passengers: List<PricePassenger> = arrayListOf(),

    @SerializedName("cardOnFilePayment")
    @Expose
    var cardOnFilePayment: CardOnFilePayment? = null,

    @SerializedName("discountedTotal")
    @Expose
    var discountedTotal: Double = 0.0,

    @SerializedName("discountedDisplayTotal")
    @Expose
    var discountedDisplayTotal: String? = null
)
