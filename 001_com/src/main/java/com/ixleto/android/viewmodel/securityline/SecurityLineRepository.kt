/*
 * Fetches the security line appointment for a booking as a cold flow of network results. Each
 * collection first checks connectivity, then emits Loading followed by one Success or Error. When
 * offline it emits only an Error. The flowOn call moves the whole block, including the network
 * request, to the IO dispatcher while collectors keep their own context.
 */
package com.ixleto.android.viewmodel.securityline

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.models.security_line.SecurityAppointmentResponse
import com.ixleto.android.network.ApiService
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SecurityLineRepository(
    private val context: Context,
    private val apiService: ApiService
) : BaseApiService() {

    fun getSecurityAppointment(bookingId: String): Flow<NetworkResult<SecurityAppointmentResponse>> =
        flow<NetworkResult<SecurityAppointmentResponse>> {
            val allowEmptyResponse = false
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The second argument tells the utility whether the build is at least Android M.
            if (NetworkUtil.connectedToTheInternet(connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M))) {
                emit(NetworkResult.Loading(true))
                try {
                    val headers = getHeaders(context)
                    val bookingConfirmationUrl = "${getBaseUrl(context)}/securityline/confirmation?bookingId=$bookingId"
                    val response = apiService.getSecurityAppointment(bookingConfirmationUrl, headers)
                    if (response.isSuccessful && allowEmptyResponse && response.body() == null) {
                        // An empty body counts as success only when empty responses are allowed
                        emit(NetworkResult.Success(Unit as SecurityAppointmentResponse))
                    } else if (response.isSuccessful && !allowEmptyResponse && response.body() != null) {
                        // Only a successful response with a non-null body becomes Success; a
                        // successful response with a null body falls through to the Error branch
                        // with the response message.
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (e: Exception) {
                    // Failures while building headers or the URL, or while making the call, become
                    // an Error carrying the exception's string form.
                    emit(NetworkResult.Error(e.toString()))
                }
            } else {
                emit(NetworkResult.Error("No Internet Connection"))
            }
        }.flowOn(Dispatchers.IO)
}
