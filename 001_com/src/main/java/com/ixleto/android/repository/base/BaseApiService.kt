package com.ixleto.android.repository.base

import android.content.Context
import android.preference.PreferenceManager
import com.ixleto.android.core.network.requests.DayOfFlightGsonRequest
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.expresscheckin.models.entity.SearchReservationRequest
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.NetworkUtil
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Base of the Retrofit/Ktor repositories. Every call builds its full URL from [getBaseUrl] plus
 * its own path, and its headers from [getHeaders]; both are read again on every call.
 */
abstract class BaseApiService {

    /**
     * The APIM customer-mobile base, without a trailing slash, so paths start with "/".
     */
    fun getBaseUrl(context: Context): String = NetworkUtil.getBaseUrl(context)

    /**
     * A new map on every call, so a caller may add its own headers (Authorization) to it without
     * touching other requests.
     */
    fun getHeaders(context: Context): HashMap<String, String> = hashMapOf(
        "Ocp-Apim-Subscription-Key" to NetworkUtil.getBaseHeader(context),
        "User-Agent" to NetworkConfigUtil.getUserAgent(),
    )

    /**
     * The signed-in user's id as UserRepository stores it ("user_id" in the default preferences),
     * or "" when nobody is signed in.
     */
    fun getUserId(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null).orEmpty()

    companion object {

        /**
         * Maps a failed Retrofit, Ktor or socket call onto the error kinds the screens handle. A 504
         * is a gateway timeout like in BaseRepository.getNetworkError; any other HTTP error status is
         * a server error.
         */
        fun Throwable.toCustomNetworkError(): CustomNetworkError = when (this) {
            is HttpException -> statusToError(code())
            is ResponseException -> statusToError(response.status.value)
            is HttpRequestTimeoutException, is SocketTimeoutException -> CustomNetworkError.REQUEST_TIMEOUT
            is UnknownHostException, is ConnectException -> CustomNetworkError.NO_INTERNET
            else -> CustomNetworkError.UNKNOWN
        }

        /**
         * Same mapping, for callers outside a BaseApiService.
         */
        @JvmName("toCustomNetworkErrorOf")
        fun toCustomNetworkError(throwable: Throwable): CustomNetworkError = throwable.toCustomNetworkError()

        private fun statusToError(status: Int): CustomNetworkError =
            if (status == 504) CustomNetworkError.GATEWAY_TIMEOUT else CustomNetworkError.SERVER_ERROR

        /**
         * Posts the day-of-flight request to the repository's server plus [url]. The request body
         * also carries [apiVersion] as expressCheckinVersion, while the cache entry stays keyed by
         * the caller's request. DayOfFlightGsonRequest caches the answer and posts it on the bus;
         * the repository's subscribed callback then gets it as JSON text.
         */
        fun getDayOfFlightBlock(
            apiVersion: Int,
            networkQueue: NetworkQueue,
            url: String,
            dayOfFlightRequest: JsonObject,
            context: Context,
            repository: BaseRepositoryImpl,
        ): () -> Unit = {
            val body = dayOfFlightRequest.deepCopy().apply { addProperty("expressCheckinVersion", apiVersion) }
            val request = object : DayOfFlightGsonRequest(
                context,
                repository.serverUrl + url,
                HashMap(repository.requestHeader),
                dayOfFlightRequest,
                Response.Listener { dayOfFlight ->
                    repository.getOperationCallback()?.operationSuccess(Gson().toJson(dayOfFlight))
                },
                Response.ErrorListener { error -> repository.getOperationCallback()?.operationFailed(error) },
            ) {
                override fun getBody(): ByteArray = body.toString().toByteArray(Charsets.UTF_8)
            }
            networkQueue.addToRequestQueue(request)
        }

        /**
         * Posts the check-in reservation search (confirmation code, ticket or loyalty number) with
         * [apiVersion] as "Version". The repository's subscribed callback gets the Reservation, or
         * the Volley error.
         */
        fun getSearchReservationApiBlock(
            apiVersion: Int,
            networkQueue: NetworkQueue,
            url: String,
            searchReservationRequest: SearchReservationRequest,
            repository: BaseRepositoryImpl,
        ): () -> Unit = {
            val body = Gson().toJsonTree(searchReservationRequest).asJsonObject.apply {
                addProperty("Version", apiVersion)
            }
            val request = GsonRequest(
                Request.Method.POST,
                repository.serverUrl + url,
                Reservation::class.java,
                HashMap(repository.requestHeader),
                body,
                { reservation -> repository.getOperationCallback()?.operationSuccess(reservation) },
                { error -> repository.getOperationCallback()?.operationFailed(error) },
            )
            networkQueue.addToRequestQueue(request)
        }
    }
}
