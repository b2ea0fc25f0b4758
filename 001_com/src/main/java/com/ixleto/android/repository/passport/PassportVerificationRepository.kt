/*
 * Each public call hands the private request helper a suspend lambda that joins getBaseUrl with a
 * path constant and takes a fresh header map. request wraps that lambda in a cold flow that runs
 * on the IO dispatcher. Nothing is sent until a collector starts the flow, and every new
 * collection repeats the connectivity check and the HTTP call, so a retry is just collecting
 * again.
 */
package com.ixleto.android.repository.passport

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.models.Country
import com.ixleto.android.models.docverification.UpdateCountryOfResidenceRequest
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.network.ApiService
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * Retrofit calls of the passport verification screens: the country list and the country of
 * residence update, sent to the reservation's system (RTF) or to the GDS. Each flow checks the
 * connection, emits Loading, then Success with the body or Error with the response message; an
 * empty body is an Error, so a 204 reply arrives as Error("No Content").
 */
class PassportVerificationRepository(
    private val apiService: ApiService
) : BaseApiService() {

    /**
     * Paths begin with "/" because getBaseUrl has no trailing slash, so the country list goes to
     * the base followed by "/countries".
     */
    companion object {
        private const val GET_COUNTRIES = "/countries"
        private const val UPDATE_RESIDENCE_RTF = "/mobileservices/reservation/traveldocuments"
        private const val UPDATE_RESIDENCE_GDS = "/traveldocs/countryofresidence"
    }

    fun getCountryList(context: Context): Flow<NetworkResult<List<Country>>> =
        request(context) { apiService.getCountryList(getBaseUrl(context) + GET_COUNTRIES, getHeaders(context)) }

    fun updateCountryOfResidenceRTF(context: Context, request: PassportUpdateRequest): Flow<NetworkResult<Unit>> =
        request(context) {
            apiService.updateTravelRegulatoryDocsViaRTF(getBaseUrl(context) + UPDATE_RESIDENCE_RTF, getHeaders(context), request)
        }

    fun updateCountryOfResidenceGDS(context: Context, request: UpdateCountryOfResidenceRequest): Flow<NetworkResult<Boolean>> =
        request(context) {
            apiService.updateCountryOfResidence(getBaseUrl(context) + UPDATE_RESIDENCE_GDS, getHeaders(context), request)
        }

    /**
     * The T : Any bound makes body() a nullable T, so the null check can narrow it before Success.
     * flowOn moves the check, the call and the emissions to IO, while the collector keeps its own
     * context.
     */
    private fun <T : Any> request(context: Context, call: suspend () -> Response<T>): Flow<NetworkResult<T>> = flow {
        if (!NetworkUtil.connectedToTheInternet(
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
            )
        ) {
            // Offline, this Error is the only emission; no Loading comes before it.
            emit(NetworkResult.Error("No Internet Connection"))
            return@flow
        }
        emit(NetworkResult.Loading(isLoading = true))
        try {
            val response = call()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                emit(NetworkResult.Success(body))
            } else {
                // A non-2xx status or a missing body ends here, with response.message(), the HTTP
                // reason phrase, as the text.
                emit(NetworkResult.Error(response.message()))
            }
        } catch (exception: Exception) {
            // Cancellation is rethrown so a cancelled collector stops the flow instead of getting
            // an Error.
            if (exception is CancellationException) throw exception
            // toString keeps the exception's class name, giving text such as
            // "java.net.UnknownHostException: " followed by its message.
            emit(NetworkResult.Error(exception.toString()))
        }
    }.flowOn(Dispatchers.IO)
}
