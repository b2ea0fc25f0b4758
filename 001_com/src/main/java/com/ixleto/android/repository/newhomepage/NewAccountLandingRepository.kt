/*
 * Wraps two ApiService calls in cold Flows of NetworkResult whose work runs on Dispatchers.IO
 * through flowOn. Each flow checks connectivity first and emits a single Error when offline;
 * otherwise it emits Loading and then one Success or Error. Headers, base URL and user id come
 * from BaseApiService helpers that read the given context. getJwt requests a token for that user,
 * while getProfile takes a JWT string from its caller and sends it as a Bearer header.
 */
package com.ixleto.android.repository.newhomepage

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.models.Profile
import com.ixleto.android.models.jwt.JwtTokenRequest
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

class NewAccountLandingRepository(private val apiService: ApiService) : BaseApiService() {

    fun getJwt(
        context: Context
    ): Flow<NetworkResult<MyAccountTokenResponse>> {
        // Nothing runs until the flow is collected, including the connectivity check, and each new
        // collection repeats the request.
        return flow {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The second argument tells NetworkUtil whether the device runs API 23 (M) or later.
            if (NetworkUtil.connectedToTheInternet(
                    connectivityManager,
                    BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
                )
            ) {
                emit(NetworkResult.Loading(true))
                try {
                    val headers = getHeaders(context)
                    val url = getBaseUrl(context) + "/customers/myaccount/token"
                    val request = JwtTokenRequest(
                        userId = getUserId(context)
                    )
                    val response = apiService.getJwt(url, headers, request)
                    // A successful status with a null body is reported as an Error, so Success
                    // never carries null; message() is the HTTP reason phrase and may be empty.
                    if (response.isSuccessful && response.body() != null) {
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (e: Exception) {
                    // Rethrown so that cancelling the collector stops the flow instead of being
                    // reported as an Error.
                    if (e is CancellationException) throw e
                    emit(NetworkResult.Error(e.toString()))
                }
            } else {
                emit(
                    NetworkResult.Error("No Internet Connection")
                )
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getProfile(
        context: Context,
        jwt: String
    ): Flow<NetworkResult<Profile>> {
        return flow {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (NetworkUtil.connectedToTheInternet(
                    connectivityManager,
                    BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
                )
            ) {
                emit(NetworkResult.Loading(true))
                try {
                    val headers = getHeaders(context)
                    // getHeaders must return a mutable map, because the bearer token is added to
                    // this call's headers.
                    headers["Authorization"] = "Bearer $jwt"
                    val url = getBaseUrl(context) + "/account/profile"
                    // The profile endpoint reuses the token request body type and sends only the
                    // user id.
                    val request = JwtTokenRequest(
                        userId = getUserId(context)
                    )
                    val response = apiService.getProfile(url, headers, request)
                    if (response.isSuccessful && response.body() != null) {
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    emit(NetworkResult.Error(e.toString()))
                }
            } else {
                emit(
                    NetworkResult.Error("No Internet Connection")
                )
            }
        }.flowOn(Dispatchers.IO)
    }
}
