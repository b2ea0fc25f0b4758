package com.ixleto.android.repository.cart

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.cart.CartRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CartRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepositoryImpl(volleyServiceManager), CartRepository {

    override suspend fun createCart(cartRequest: CartRequest) {
        // The request runs on the injected dispatcher, and this suspends until the block
        // completes. The coroutine scope is passed as the first argument.
        withContext(dispatcher) {
            createCartRequest(
                this,
                cartRequest,
            )
        }
    }

    companion object {
        private const val CART_ENDPOINT = "/seats/cart"
    }
}
