/*
 * Checks how BaseApiService's toCustomNetworkError sorts failures into the kinds the screens
 * handle, called both as an extension and through the companion. An HTTP 504 is a gateway timeout,
 * while 500 and 401 both count as server errors. A socket timeout is a request timeout, an unknown
 * host counts as no internet, and any other exception is unknown.
 */
package com.ixleto.android.repository.base

import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.repository.base.BaseApiService.Companion.toCustomNetworkError
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class BaseApiServiceTest {

    /**
     * A Retrofit HttpException with an empty body, so only the status code drives the mapping.
     */
    private fun httpError(status: Int) = HttpException(Response.error<Any>(status, "".toResponseBody()))

    @Test
    fun failedCallsMapOntoTheErrorKindsTheScreensHandle() {
        assertEquals(CustomNetworkError.GATEWAY_TIMEOUT, httpError(504).toCustomNetworkError())
        assertEquals(CustomNetworkError.SERVER_ERROR, httpError(500).toCustomNetworkError())
        assertEquals(CustomNetworkError.SERVER_ERROR, BaseApiService.toCustomNetworkError(httpError(401)))
        assertEquals(CustomNetworkError.REQUEST_TIMEOUT, SocketTimeoutException().toCustomNetworkError())
        assertEquals(CustomNetworkError.NO_INTERNET, UnknownHostException("apis.airline.example").toCustomNetworkError())
        assertEquals(CustomNetworkError.UNKNOWN, IllegalStateException().toCustomNetworkError())
    }
}
