package com.ixleto.android.repository.idv

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.core.network.requests.DocProcessRequest
import com.ixleto.android.core.network.requests.DocStartRequest
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.models.docverification.DocProcessResponse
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

/**
 * Class: [IdvRepository]
 * Description: This class extends BaseApiService class. This class is responsible for calling repo methods for IDV
 * document verification actions.
 * @param apiService
 * @see [BaseApiService]
 * @see [ApiService]
 */
class IdvRepository(
    private val apiService: ApiService
) : BaseApiService() {

    /**
     * This method is responsible for calling the API to start a document verification session.
     * @return [DocStartResponse] model class containing the data and status of the api call.
     */
    fun sendDocVStart(
        context: Context,
        docStartRequest: DocStartRequest
    ): Flow<NetworkResult<DocStartResponse>> = flow<NetworkResult<DocStartResponse>> {
        // Empty successful responses are not accepted for this call
        val allowEmptyResponse = false
        // Connectivity is checked before any request is built, so when offline the flow emits a
        // single Error and never calls the API.
        if (NetworkUtil.connectedToTheInternet(
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as
                    ConnectivityManager,
                BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
            )
        ) {
            // Loading is emitted only after connectivity is confirmed, so offline collectors
            // receive the Error without a preceding Loading.
            emit(NetworkResult.Loading(isLoading = true))
            try {
                // Headers and base URL are read inside the flow, so with flowOn(Dispatchers.IO)
                // they are built on the IO dispatcher along with the request.
                val headers: HashMap<String, String> = getHeaders(context)
                val getDocVStartUrl = getBaseUrl(context) +
                    "/mobileservices/checkin/passengers/docv/start"
                val response = apiService.sendDocVStart(
                    getDocVStartUrl,
                    headers,
                    docStartRequest
                )
                // A successful response with a null body does not match this branch or the next,
                // so it is reported through the else branch as an Error carrying
                // response.message().
                if (response.isSuccessful && allowEmptyResponse &&
                    response.body() == null
                ) {
                    emit(NetworkResult.Success(Unit as DocStartResponse))
                } else if (response.isSuccessful &&
                    !allowEmptyResponse &&
                    response.body() != null
                ) {
                    emit(NetworkResult.Success(response.body()!!))
                } else {
                    emit(NetworkResult.Error(response.message()))
                }
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
                // Any exception from building headers or from the call becomes an Error holding
                // the exception's toString() text, so the flow completes instead of throwing.
                emit(NetworkResult.Error(exception.toString()))
            }
        } else {
            emit(NetworkResult.Error("No Internet Connection"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * This method is responsible for calling the API to process a document for verification.
     * @return [DocProcessResponse] model class containing the data and status of the api call.
     */
    fun startDocVProcess(
        context: Context,
        docProcessRequest: DocProcessRequest
    ): Flow<NetworkResult<DocProcessResponse>> = flow<NetworkResult<DocProcessResponse>> {
        // Empty successful responses are not accepted for this call
        val allowEmptyResponse = false
        // Same order as sendDocVStart: check connectivity, emit Loading, then request.
        if (NetworkUtil.connectedToTheInternet(
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as
                    ConnectivityManager,
                BuildUtil.isBuildVersionGreaterThanOrEqualTo(
                    Build.VERSION_CODES.M
                )
            )
        ) {
            emit(NetworkResult.Loading(isLoading = true))
            try {
                val headers: HashMap<String, String> = getHeaders(context)
                // Despite the variable name, this URL targets the process endpoint, not start.
                val getDocVStartUrl = getBaseUrl(context) +
                    "/mobileservices/checkin/passengers/docv/process"
                val response = apiService.startDocVProcess(
                    getDocVStartUrl,
                    headers,
                    docProcessRequest
                )
                // As in sendDocVStart, a successful response with no body ends in the else branch
                // as an Error.
                if (response.isSuccessful && allowEmptyResponse &&
                    response.body() == null
                ) {
                    emit(NetworkResult.Success(Unit as DocProcessResponse))
                } else if (response.isSuccessful &&
                    !allowEmptyResponse &&
                    response.body() != null
                ) {
                    emit(NetworkResult.Success(response.body()!!))
                } else {
                    emit(NetworkResult.Error(response.message()))
                }
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
                emit(NetworkResult.Error(exception.toString()))
            }
        } else {
            emit(NetworkResult.Error("No Internet Connection"))
        }
    }.flowOn(Dispatchers.IO)
}
