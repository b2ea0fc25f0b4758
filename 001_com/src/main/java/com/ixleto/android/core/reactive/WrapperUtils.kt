/*
 * Bridges Volley listener callbacks to coroutines: wrapVolley calls unsafeWrap, which switches to
 * the dispatcher and suspends until the block's request fires a listener, then wraps the value or
 * exception in a Result.
 */
package com.ixleto.android.core.reactive

import com.android.volley.Response
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object WrapperUtils {

    /**
     * Runs a Volley callback-style request on [dispatcher] and suspends until one of the
     * listeners fires, turning any exception into a failed [Result].
     */
    suspend fun <T> wrapVolley(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: (Response.Listener<T>, Response.ErrorListener) -> Unit
    ): Result<T> = try {
        Result.success(unsafeWrap(block, dispatcher))
    } catch (e: Exception) {
        // A VolleyError from the error listener is rethrown by resumeWithException and ends up
        // here as a failure.
        Result.failure(e)
    }

    @Suppress("MoveLambdaOutsideParentheses")
    private suspend fun <T> unsafeWrap(
        block: (Response.Listener<T>, Response.ErrorListener) -> Unit,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T = withContext(dispatcher) {
        suspendCancellableCoroutine<T> { continuation ->
            val successListener = Response.Listener<T> {
                continuation.resume(it)
            }
            val errorListener = Response.ErrorListener {
                continuation.resumeWithException(it)
            }
            // The block must start the request with these listeners; the coroutine stays suspended
            // until one of them runs.
            block.invoke(successListener, errorListener)
        }
    }
}
