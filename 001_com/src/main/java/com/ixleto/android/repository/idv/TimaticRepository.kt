/*
 * Wraps two traveldocs endpoints of ApiService as cold flows of NetworkResult, each checking
 * connectivity before calling. Each function joins the base URL and a fixed path, emits Loading,
 * then one Success or Error, and runs its work on the IO dispatcher. Nothing runs until the
 * returned flow is collected, and each collection repeats the check and the request.
 */
package com.ixleto.android.repository.idv

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

import com.ixleto.android.core.network.requests.SaveTravelRecordRequest
import com.ixleto.android.core.network.requests.ValidateDocumentsRequest
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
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

class TimaticRepository(private val apiService: ApiService) : BaseApiService() {

    /**
     * Endpoint paths are joined to the base URL by plain string concatenation.
     */
    companion object {
        const val VALIDATE_DOCUMENTS = "/traveldocs/validateDocuments"
        const val SAVE_TRAVEL_RECORD = "/traveldocs/savetravelrecord"
    }


    fun validateDocuments(context: Context,
                          request: ValidateDocumentsRequest): Flow<NetworkResult<ValidateDocumentsResponse>> {
        return flow {
            // This is fixed at false, so of the branches below only a successful response with a
            // non-null body yields Success; any other response becomes an Error carrying the HTTP
            // message.
            val isResponseEmpty = false

            val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The second argument tells NetworkUtil whether the device runs API 23 (M) or later.
            val isConnected = NetworkUtil.connectedToTheInternet(
                connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
            )
            // When offline the flow emits only an Error and never Loading, so collectors must not
            // wait for Loading before handling a result.
            if (isConnected) {
                emit(NetworkResult.Loading(true))
                try {
                    // Headers and base URL are resolved inside the try, so a failure there is
                    // emitted as an Error rather than thrown to the collector.
                    val headers = getHeaders(context)
                    val response = apiService.validateDocuments("${getBaseUrl(context)}$VALIDATE_DOCUMENTS",
                        headers, request)
                    if (response.isSuccessful && isResponseEmpty && response.body() == null) {
                        emit(NetworkResult.Success(Unit as ValidateDocumentsResponse))
                    } else if (response.isSuccessful && !isResponseEmpty && response.body() != null) {
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (e: Exception) {
                    // Rethrowing keeps coroutine cancellation working; turning it into an Error
                    // would swallow the cancel and try to emit from a cancelled flow.
                    if (e is CancellationException) throw e
                    emit(NetworkResult.Error(e.toString()))
                }
            } else {
                emit(NetworkResult.Error("No Internet Connection"))
            }
        }.flowOn(Dispatchers.IO)
    }


    fun saveTravelRecord(context: Context,
                         request: SaveTravelRecordRequest): Flow<NetworkResult<Unit>> {
        return flow {
            // Fixed at false as in validateDocuments, so success here also requires a non-null
            // body.
            val isResponseEmpty = false

            val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected = NetworkUtil.connectedToTheInternet(
                connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
            )
            if (isConnected) {
                emit(NetworkResult.Loading(true))
                try {
                    val headers = getHeaders(context)
                    val response = apiService.saveTravelRecord("${getBaseUrl(context)}$SAVE_TRAVEL_RECORD",
                        headers, request)
                    if (response.isSuccessful && isResponseEmpty && response.body() == null) {
                        emit(NetworkResult.Success(Unit))
                    } else if (response.isSuccessful && !isResponseEmpty && response.body() != null) {
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    emit(NetworkResult.Error(e.toString()))
                }
            } else {
                emit(NetworkResult.Error("No Internet Connection"))
            }
        }.flowOn(Dispatchers.IO)
    }
}
