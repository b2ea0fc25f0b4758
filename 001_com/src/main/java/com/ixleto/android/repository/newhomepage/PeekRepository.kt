/*
 * Fetches the perks navigation content as a cold flow of NetworkResult values. Each time the flow
 * is collected, it checks connectivity, emits Loading, builds the full URL from the base URL and a
 * fixed path, and calls the API with request headers. It then emits Success or Error, and all of
 * this work runs on the IO dispatcher.
 */
package com.ixleto.android.repository.newhomepage

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.models.PerksNavigationResponse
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

class PeekRepository(private val apiService: ApiService) : BaseApiService() {

    /**
     * Get getPerksNavigation from the server
     */
    fun getPerksNavigation(context: Context): Flow<NetworkResult<PerksNavigationResponse>> =
        flow {
            val connectivityManager =
                context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager

            // Without a connection no request is made, and the flow emits a single Error with no
            // Loading before it.
            if (NetworkUtil.connectedToTheInternet(connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M))) {
                emit(NetworkResult.Loading(true))

                try {
                    val headers = getHeaders(context)

                    val relativePerksNavigationUrl =
                        "/mobileservices/content/account/perks-navigation"
                    val perksNavigationUrl = getBaseUrl(context) + relativePerksNavigationUrl

                    val response =
                        apiService.getPerksNavigation(perksNavigationUrl, headers)

                    // A successful status with a null body still counts as an Error and carries
                    // the HTTP status message.
                    if (response.isSuccessful && response.body() != null) {
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (ex: Exception) {
                    // Cancellation must propagate so the collecting coroutine can stop; catching
                    // it here would turn it into an Error emission.
                    if (ex is CancellationException) throw ex
                    emit(NetworkResult.Error(ex.toString()))
                }
            } else {
                emit(NetworkResult.Error("No Internet Connection"))
            }
        }.flowOn(Dispatchers.IO)
}
