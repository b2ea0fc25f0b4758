/*
 * Serves homepage card configuration either from a local cache or from the network. The cache
 * helpers delegate to the data manager's home card store using the shared database helper, and the
 * write stamps each entry with a time one day ahead. getHomeCard returns a cold flow that runs on
 * the IO dispatcher. It first checks connectivity, then emits Loading, then calls the API with
 * headers and a base URL from the base service, and always ends with either a Success or an Error.
 */
package com.ixleto.android.repository.newhomepage

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfig
import com.ixleto.android.network.ApiService
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class NewHomeRepository(
    private val apiService: ApiService,
    private val dataManager: DataManager,
    private val alaskaDbHelper: AlaskaDbHelper
) : BaseApiService() {

    fun getDataInCache() = dataManager.newHomecardDataManager.getDataInCache(alaskaDbHelper)

    /**
     * 1000 * 60 * 60 * 24 equals 86,400,000 ms, so the timestamp passed to the cache is 24 hours
     * after the current time.
     */
    fun addOrUpdateHomeCache(data: NewHomepageModuleConfig) = dataManager.newHomecardDataManager.addOrUpdateNewHomecardToCache(alaskaDbHelper, System.currentTimeMillis() + (1000 * 60 * 60 * 24), data)

    fun getHomeCard(context: Context, type: String, userId: String): Flow<NetworkResult<NewHomepageModuleConfig>> = flow {

        // When offline, the flow emits a single Error and finishes without ever emitting Loading.
        if (!NetworkUtil.connectedToTheInternet( context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M) ) ) {
            emit(NetworkResult.Error("No Internet Connection"))
            return@flow
        }
        emit(NetworkResult.Loading(true))
        try {

            val header = getHeaders(context)

            // Each parameter is added only when it is non-blank. For example, type 'x' with an
            // empty userId sends only type=x.
            var queryMap = mapOf<String, String>()
            if (type.isNotBlankOrEmpty()) {
                queryMap = queryMap.plus("type" to type)
            }
            if (userId.isNotBlankOrEmpty()){
                queryMap = queryMap.plus("userId" to userId)
            }

            val theUrl = getBaseUrl(context) + "/mobileservices/content/homecard"

            val apiResponse = apiService.getHomeCard(theUrl, header, queryMap)
            if (apiResponse.isSuccessful && false && apiResponse.body() == null){
                emit(NetworkResult.Success(Unit as NewHomepageModuleConfig))
            } else {
                // Only a successful response that carries a body emits Success. Failed responses
                // and successful ones with an empty body emit Error carrying the HTTP status
                // message.
                if (apiResponse.isSuccessful && false == false && apiResponse.body() != null){
                    val response = apiResponse.body()
                    emit(NetworkResult.Success(response!!))
                }else{
                    emit(NetworkResult.Error(apiResponse.message()))
                }
            }

        } catch(e: Exception) {
            // Rethrowing cancellation lets collector cancellation propagate instead of being
            // turned into an emitted Error. Any other exception becomes an Error built from its
            // toString text.
            if (e is CancellationException) throw e
            emit(NetworkResult.Error(e.toString()))
        }
    }.flowOn(Dispatchers.IO)

}
