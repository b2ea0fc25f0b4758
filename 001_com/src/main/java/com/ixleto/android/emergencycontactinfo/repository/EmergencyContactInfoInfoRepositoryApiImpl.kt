/*
 * Saves emergency contact information by sending a request body to a server endpoint and reporting
 * progress as a cold flow of NetworkResult values. Each time the flow is collected, it checks
 * connectivity first. If the device is online it emits Loading(true), makes the API call and maps
 * the HTTP response to Success or Error. Exceptions other than cancellation become Error values.
 * The whole flow runs on Dispatchers.IO because of flowOn.
 */
package com.ixleto.android.emergencycontactinfo.repository

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.emergencycontactinfo.data.SaveEmergencyContactInfoRequestBody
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

class EmergencyContactInfoInfoRepositoryApiImpl(
    private val applicationContext: Context,
    private val apiService: ApiService,
) :
    BaseApiService(),
    EmergencyContactInfoRepository {

    companion object {
        private const val UPDATE_EMERGENCY_CONTACT_URL_PATH =
            "/mobileservices/reservation/traveldocuments"
    }

    override fun saveEmergencyContactInformation(saveEmergencyContactInfoRequestBody: SaveEmergencyContactInfoRequestBody): Flow<NetworkResult<Unit>> {
        // A successful response without a body counts as success for this call
        val allowEmptyResponse = true
        return flow<NetworkResult<Unit>> {
            // When offline, the flow emits Error and return@flow ends it, so the API is never
            // called and no Loading is emitted.
            if (NetworkUtil.connectedToTheInternet(
                    applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                    BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M),
                )
            ) {
                emit(NetworkResult.Loading(true))
            } else {
                emit(NetworkResult.Error("No Internet Connection"))
                return@flow
            }

            try {
                // The full URL is the base URL from BaseApiService plus the fixed path, and
                // headers are built from the application context on every call.
                val response = apiService.saveEmergencyContactInformation(
                    getBaseUrl(applicationContext) + UPDATE_EMERGENCY_CONTACT_URL_PATH,
                    getHeaders(applicationContext),
                    saveEmergencyContactInfoRequestBody,
                )

                // Because allowEmptyResponse is true, the second branch can never match. Success
                // is emitted only for a successful response with a null body; every other response
                // emits Error carrying response.message().
                when {
                    response.isSuccessful && allowEmptyResponse && response.body() == null -> {
                        emit(NetworkResult.Success(Unit))
                    }
                    response.isSuccessful && !allowEmptyResponse && response.body() != null -> {
                        emit(NetworkResult.Success(response.body()!!))
                    }
                    else -> {
                        emit(NetworkResult.Error(response.message()))
                    }
                }
            } catch (exception: Exception) {
                // Rethrowing cancellation lets collector cancellation propagate instead of being
                // turned into an Error emission.
                if (exception is CancellationException) throw exception
                // Other failures, such as I/O errors thrown by the call, become an Error holding
                // the exception's toString text.
                emit(NetworkResult.Error(exception.toString()))
            }
        }.flowOn(Dispatchers.IO)
    }
}
