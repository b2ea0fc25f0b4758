/*
 * Runs every operation on the injected dispatcher and reports results through
 * getOperationCallback() instead of returning them. The options come from a Volley request and are
 * cached before success is reported. The cache methods call the data manager's personalized bag
 * store directly. Nothing is reported when getOperationCallback() returns null.
 */
package com.ixleto.android.repository.personalizedbag

import android.content.Context
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.personalizedbag.BagPersonalizationOption
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.models.personalizedbag.PersonalizedBagIdentifier
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The constructor's context is used only by the options response handler; the two cache methods
 * take their own context parameter, which shadows this property.
 */
class PersonalizedBagRepositoryImpl(
  volleyServiceManager: VolleyServiceManager,
  private val networkQueue: NetworkQueue,
  private val dispatcher: CoroutineDispatcher,
  private val dataManager: DataManager,
  private val context: Context,
) : BaseRepositoryImpl(volleyServiceManager), PersonalizedBagRepository {
  companion object {
    /**
     * Relative path appended to serverUrl to build the options endpoint.
     */
    private const val CONFIG_URL = "/bagtracking/bagdetailoptions"
  }

  /**
   * The response is not returned from this call; success and failure reach the caller later
   * through the two listener lambdas of the request.
   */
  override suspend fun getBagPersonalizationOptions() {
    withContext(dispatcher) {
      // GET request whose response Gson parses into BagPersonalizationOption;
      // setShouldCache(false) turns off Volley's response cache, so each call fetches fresh
      // options from the server.
      networkQueue.addToRequestQueue(
          GsonRequest(
              Request.Method.GET,
              serverUrl + CONFIG_URL,
              BagPersonalizationOption::class.java,
              requestHeader,
              null,
              { result ->
                dataManager.personalizedBagsDataManager.addOrUpdateBagPersonalizationOptionInCache(context, result)
                // Options are saved before listeners are notified, so a listener reading the data
                // manager sees the new values.
                getOperationCallback()?.operationSuccess(result)
              },
              { getOperationCallback()?.operationFailed(it) }
          ).apply { setShouldCache(false) }
      )
    }
  }

  override suspend fun addOrUpdatePersonalizedBagInCache(
    context: Context,
    personalizedBagIdentifier: PersonalizedBagIdentifier,
    personalizedBag: PersonalizedBag,
  ) {
    withContext(dispatcher) {
      // The cache write runs before the callback lookup, so it happens even with no callback
      // registered.
      val result = dataManager.personalizedBagsDataManager.addOrUpdatePersonalizedBagInCache(
          context,
          personalizedBagIdentifier,
          personalizedBag,
      )
      // Passes on, unchanged, whatever value the data manager returned for the write.
      getOperationCallback()?.operationSuccess(result)
    }
  }

  override suspend fun getPersonalizedBagFromCache(
    context: Context,
    personalizedBagIdentifier: PersonalizedBagIdentifier,
  ) {
    withContext(dispatcher) {
      // The cache lookup is an argument of the safe call, so it only runs when a callback exists;
      // with no callback nothing is read.
      getOperationCallback()?.operationSuccess(
          dataManager.personalizedBagsDataManager.getPersonalizedBagInCache(
              context,
              personalizedBagIdentifier,
          )
      )
    }
  }
}
