/*
 * Holds the cart identifier that Gson reads from the CartId field.
 */
package com.ixleto.android.models.cart

import com.google.gson.annotations.SerializedName

data class CartResponse(
    @SerializedName("CartId")
    val cartId: String)
