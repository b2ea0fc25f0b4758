/*
 * Provides two cold flows that fetch server content: the perks navigation and the loyalty
 * introduction. Each flow first checks connectivity and, when offline, emits one error and ends.
 * When online it emits Loading(true), calls ApiService with headers and a base URL from
 * BaseApiService, then emits one Success or Error. flowOn moves this work onto the IO dispatcher,
 * and each new collection repeats the request.
 */
package com.ixleto.android.repository.newhomepage

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.models.PerksNavigationResponse
import com.ixleto.android.models.SingleLoyaltyIntroResponse
import com.ixleto.android.network.ApiService
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Keeps no state besides the ApiService, so headers and base URL are rebuilt from the context on
 * every call.
 */
class ContentServiceRepository(private val apiService: ApiService) : BaseApiService() {
    fun getPerksNavigation(context: Context): Flow<NetworkResult<PerksNavigationResponse>> = flow {
        val allowEmptyResponse = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The check runs at collection time, with a flag telling NetworkUtil whether the device is
        // on API level M or higher.
        if (NetworkUtil.connectedToTheInternet(connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M))) {
            emit(NetworkResult.Loading(true))
            // The outcome is built inside the try and emitted after it, so only the request and
            // response handling are guarded.
            val result: NetworkResult<PerksNavigationResponse> = try {
                val response = apiService.getPerksNavigation(headers = getHeaders(context), url = "${getBaseUrl(context)}/mobileservices/content/account/perks-navigation")
                if (response.isSuccessful && allowEmptyResponse && response.body() == null) {
                    NetworkResult.Success(Unit as PerksNavigationResponse)
                } else if (response.isSuccessful && !allowEmptyResponse && response.body() != null) {
                    // Success needs both a 2xx status and a non-null body; a 2xx with no body
                    // falls through to the error branch.
                    NetworkResult.Success(response.body()!!)
                } else {
                    // Non-2xx responses report the HTTP status message as the error text.
                    NetworkResult.Error(response.message().toString())
                }
            } catch (e: Exception) {
                // Any failure of the request is reported as an error
                NetworkResult.Error(e.toString())
            }
            emit(result)
        } else {
            // Offline, no Loading is emitted, so collectors get an Error without a preceding
            // Loading.
            emit(NetworkResult.Error("No Internet Connection"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Same sequence as getPerksNavigation, except each branch emits directly inside the try.
     */
    fun getSingleLoyaltyIntro(context: Context): Flow<NetworkResult<SingleLoyaltyIntroResponse>> = flow {
        val allowEmptyResponse = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (NetworkUtil.connectedToTheInternet(connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M))) {
            emit(NetworkResult.Loading(true))
            try {
                val response = apiService.getSingleLoyaltyIntro(headers = getHeaders(context), url = "${getBaseUrl(context)}/mobileservices/content/introduction")
                if (response.isSuccessful && allowEmptyResponse && response.body() == null) {
                    emit(NetworkResult.Success(Unit as SingleLoyaltyIntroResponse))
                } else if (response.isSuccessful && !allowEmptyResponse && response.body() != null) {
                    emit(NetworkResult.Success(response.body()!!))
                } else {
                    emit(NetworkResult.Error(response.message().toString()))
                }
            } catch (e: Exception) {
                // Any failure of the request is reported as an error
                emit(NetworkResult.Error(e.toString()))
            }
        } else {
            emit(NetworkResult.Error("No Internet Connection"))
        }
    }.flowOn(Dispatchers.IO)
}
