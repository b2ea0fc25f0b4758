/*
 * Contract for creating a cart from a CartRequest; createCart returns no value itself.
 */
package com.ixleto.android.repository.cart

import com.ixleto.android.models.cart.CartRequest
import com.ixleto.android.repository.base.BaseRepository

interface CartRepository : BaseRepository {
    suspend fun createCart(cartRequest: CartRequest)
}
