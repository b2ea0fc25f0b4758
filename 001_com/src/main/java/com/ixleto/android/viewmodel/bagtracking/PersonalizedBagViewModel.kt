/*
 * Wraps callback-based repository and cache operations for personalized bags as cold flows of
 * State values. Each flow first emits a loading state, then subscribes a one-shot callback on the
 * repository, starts the operation, and turns the callback's success or failure into a single data
 * or error state before closing. Closing, whether from the callback or from an exception thrown
 * while starting, runs awaitClose, which unsubscribes the callback so the repository stops holding
 * it. Saving personalization options is the only call that is neither a flow nor routed through
 * the repository.
 */
package com.ixleto.android.viewmodel.bagtracking

import android.accounts.NetworkErrorException
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.models.personalizedbag.BagPersonalizationOption
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.models.personalizedbag.PersonalizedBagIdentifier
import com.ixleto.android.repository.personalizedbag.PersonalizedBagRepository
import com.ixleto.android.utils.NetworkUtil
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow

class PersonalizedBagViewModel(
    private val dataManager: DataManager,
    private val personalizedBagRepository: PersonalizedBagRepository
): ViewModel() {

    companion object {
        private const val LOG_TAG = "NotificationViewModel"
    }

    /**
     * Get bag personalization options.
     */
    fun getBagPersonalizationOptions(): Flow<State<BagPersonalizationOption>> = callbackFlow {
        Log.d(LOG_TAG, "Get Bag Personalization Option")
        trySend(State.LoadingState)

        // The callback is the only path by which results reach this flow, and every branch ends in
        // close(), so the flow completes after the first success or failure.
        val callback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                // When data is null, no data state is sent, so a collector sees only the loading
                // state before completion.
                data?.let {
                    // Data may arrive as a parsed option or as its JSON text
                    val bagPersonalizationOption = if (it !is BagPersonalizationOption) {
                        // Any value that is not already a parsed option is rendered with
                        // toString() and parsed as JSON, so a JSON string works but another object
                        // type only parses if its text is JSON.
                        Gson().fromJson(it.toString(), BagPersonalizationOption::class.java)
                    } else {
                        it
                    }

                    trySend(State.DataState(bagPersonalizationOption))
                }
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                trySend(State.ErrorState(NetworkErrorException(error?.message)))
                close()
            }
        }

        try {
            // Subscribing before starting the request means a result delivered during the call
            // itself still reaches the callback.
            personalizedBagRepository.subscribe(callback)
            personalizedBagRepository.getBagPersonalizationOptions()

            Log.d(LOG_TAG, "Get Bag Personalization Option Called")
        } catch (ex: Exception) {
            Log.e(LOG_TAG, "Get Bag Personalization Option Failed - ${ex.message}")
            // Exceptions thrown while subscribing or starting the call are mapped to a state by
            // NetworkUtil.resolveError, and the flow closes without waiting for a callback.
            trySend(NetworkUtil.resolveError(ex))
            close()
        }

        // awaitClose keeps the producer suspended until close() or cancellation by the collector,
        // and both paths remove the callback from the repository.
        awaitClose {
            personalizedBagRepository.unsubscribe(callback)
        }
    }

    /**
     * Save BagPersonalizationOption on device cache
     */
    fun saveBagPersonalizationOptionsToLocalCache(context: Context, bagPersonalizationOption: BagPersonalizationOption) {
        // Runs synchronously on the caller's thread and reports no result or error back.
        dataManager.personalizedBagsDataManager.addOrUpdateBagPersonalizationOptionInCache(context, bagPersonalizationOption)
    }

    /**
     * Get Personalized Bag from device cache
     */
    fun getPersonalizedBagFromLocalCache(
        context: Context,
        confirmationCode: String,
        bridaViaNumber: String,
        departureAirportCode: String
    ): Flow<State<Any?>> = callbackFlow {
        trySend(State.LoadingState)

        val callback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                // The cached value is passed through untyped, so a null from the repository is
                // emitted as a data state holding null.
                trySend(State.DataState(data))
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                trySend(State.ErrorState(NetworkErrorException(error?.message)))
                close()
            }
        }

        try {
            personalizedBagRepository.subscribe(callback)

            // The identifier takes the airport code first and the confirmation code last, which is
            // the reverse of this method's parameter order.
            val identifier = PersonalizedBagIdentifier(departureAirportCode, bridaViaNumber, confirmationCode)
            personalizedBagRepository.getPersonalizedBagFromCache(context, identifier)

            Log.d(LOG_TAG, "Get Personalized Bag Called")
        } catch (ex: Exception) {
            Log.e(LOG_TAG, "Get Personalized Bag Failed - ${ex.message}")
            trySend(NetworkUtil.resolveError(ex))
            close()
        }

        awaitClose {
            personalizedBagRepository.unsubscribe(callback)
        }
    }

    /**
     * Save PersonalizedBag on device cache
     */
    fun savePersonalizedBagToCache(
        context: Context,
        confirmationCode: String,
        bridaViaNumber: String,
        departureAirportCode: String,
        personalizedBag: PersonalizedBag
    ): Flow<State<Any?>> = callbackFlow {
        trySend(State.LoadingState)

        val callback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                trySend(State.DataState(data))
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                trySend(State.ErrorState(NetworkErrorException(error?.message)))
                close()
            }
        }

        try {
            personalizedBagRepository.subscribe(callback)
            val identifier = PersonalizedBagIdentifier(departureAirportCode, bridaViaNumber, confirmationCode)
            // The callback's data is forwarded as is, so the value this flow emits depends on what
            // the repository reports after the write.
            personalizedBagRepository.addOrUpdatePersonalizedBagInCache(context, identifier, personalizedBag)

            Log.d(LOG_TAG, "Get Bag Personalization Option Called")
        } catch (ex: Exception) {
            Log.e(LOG_TAG, "Get Bag Personalization Option Failed - ${ex.message}")
            trySend(NetworkUtil.resolveError(ex))
            close()
        }

        awaitClose {
            personalizedBagRepository.unsubscribe(callback)
        }
    }

}
