package com.ixleto.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/* Inline function to consume API Response
* */
inline fun <reified T> toResultFlow(
    context: Context,
    allowEmptyResponse: Boolean = false,
    crossinline call: suspend () -> Response<T>
): Flow<NetworkResult<T>> {
    // A cold flow with flowOn(Dispatchers.IO), so the connectivity check and call run off the
    // collector's thread on each collection. When connected it emits Loading(true), then exactly
    // one Success or Error.
    return flow {

        // get connectivity manager
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // check if the internet is available
        val isConnected = NetworkUtil.connectedToTheInternet(connectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M))


        // if connected to internet
        if (isConnected) {

            // set loading state to true
            emit(NetworkResult.Loading(true))

            try {
                // make a network call, will return type RESPONSE<T>
                val response = call(); when (response.isSuccessful) {
                    // With allowEmptyResponse, a null body counts as success with Unit. A non-null body
                    // is emitted as Success with the body.
                    true -> when (allowEmptyResponse) {

                        // if allow empty response is enabled
                        true -> when (response.body() == null) {
                            // if response is successful and body is null
                            true -> emit(NetworkResult.Success(Unit as T))

                            // if response is successful and body is not null
                            else -> emit(NetworkResult.Success(response.body() as T))
                        }


                        // if allow empty response is disabled
                        else -> when (response.body() != null) {
                            // if response is successful and body is not null
                            true -> emit(NetworkResult.Success(response.body() as T))

                            // if response is successful and body is null
                            else -> emit(NetworkResult.Error(response.message()))
                        }
                    }

                    // if response is not successful
                    else -> emit(NetworkResult.Error(response.message()))
                }

            }
             // catch any exceptions
            catch (e: Exception) {
                // Exceptions from the call or the cast become Error carrying the exception's
                // toString text.
                emit(NetworkResult.Error( e.toString()))
            }
        } else {
            // if not connected to internet
            emit(NetworkResult.Error("No Internet Connection"))
        }
    }
        // run on IO thread
        .flowOn(Dispatchers.IO)
}
