/*
 * Wraps AirshipRepository's callback-based calls in cold flows that report LoadingState, then
 * DataState or ErrorState. Each flow creates a one-shot OperationCallback and passes it to
 * airshipRepository.subscribe before starting the request. The callback sends the result and
 * closes the flow, and awaitClose then passes the same callback to unsubscribe. Exceptions thrown
 * while starting a request are mapped by NetworkUtil.resolveError and also close the flow.
 * Separately, a StateFlow holds a permission-request flag for the UI, and airshipManager enables
 * user notifications directly.
 */
package com.ixleto.android.viewmodel.notification

import android.accounts.NetworkErrorException
import android.util.Log

import androidx.lifecycle.ViewModel

import com.ixleto.android.managers.AirshipManager
import com.ixleto.android.models.airship.ChannelSubscription
import com.ixleto.android.models.airship.Subscription
import com.ixleto.android.models.airship.SubscriptionRequest
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.models.network.State.DataState
import com.ixleto.android.models.network.State.ErrorState
import com.ixleto.android.models.network.State.LoadingState
import com.ixleto.android.repository.airship.AirshipRepository
import com.ixleto.android.utils.NetworkUtil
import com.android.volley.VolleyError
import com.google.gson.Gson

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update

class NotificationViewModel (
    private val airshipRepository: AirshipRepository,
    private val airshipManager: AirshipManager
) : ViewModel() {
    companion object {

        private const val UNEXPECTED_RESPONSE = "Unexpected response from service"
        private const val LOG_TAG = "NotificationViewModel"
    }

    /**
     * Starts false and changes only through setRequestPermission; StateFlow skips values equal to
     * the current one, so collectors see only changes.
     */
    private val _requestPermission = MutableStateFlow(false)
    val requestPermission: StateFlow<Boolean>
        get() = _requestPermission.asStateFlow()

    fun setRequestPermission (requestPermission:Boolean){
        _requestPermission.update { requestPermission }
    }

    fun subscribeToNotification(
        channelId: String,
        notificationType: String
    ): Flow<State<Any?>> = callbackFlow {

        val subscriptionRequest = SubscriptionRequest(
            channelId,
            notificationType,
            Subscription.Operation.SUBSCRIBE.action
        )

        Log.d(LOG_TAG, "Subscribe to notification ${notificationType} started")
        // trySend never suspends; if the channel is closed or full, the value is dropped instead
        // of thrown.
        trySend(LoadingState)

        // Both branches close the channel after the first result, so any later call on this
        // callback sends nothing.
        val callBack = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                trySend(DataState(data))
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                trySend(ErrorState(NetworkErrorException(error?.message)))
                close()
            }
        }

        try {
            // The callback is registered before the request is posted, so a result delivered while
            // postChannelSubscription runs still reaches this flow.
            airshipRepository.subscribe(callBack)
            airshipRepository.postChannelSubscription(
                subscriptionRequest = subscriptionRequest
            )
            Log.d(LOG_TAG, "Subscribe to notification ${notificationType} called")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Subscribe to notification ${notificationType} failed - ${e.message}")
            // The caught exception is turned into the emitted state by resolveError, so collectors
            // see a failure state instead of an exception.
            trySend(NetworkUtil.resolveError(e))
            close()
        }

        // Keeps the producer suspended until the flow closes, whether by callback, catch block or
        // collector cancellation; unsubscribe runs in every one of these cases.
        awaitClose {
            airshipRepository.unsubscribe(callBack)
        }
    }

    /**
     * Same flow as subscribeToNotification, but it posts the UNSUBSCRIBE action through the same
     * postChannelSubscription call.
     */
    fun unsubscribeFromNotification(
        channelId: String,
        notificationType: String
    ): Flow<State<Any?>> = callbackFlow {

        val subscriptionRequest = SubscriptionRequest(
            channelId,
            notificationType,
            Subscription.Operation.UNSUBSCRIBE.action
        )

        Log.d(LOG_TAG, "Unsubscribe from notification ${notificationType} started")
        trySend(LoadingState)

        val callBack = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                trySend(DataState(data))
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                trySend(ErrorState(NetworkErrorException(error?.message)))
                close()
            }
        }

        try {
            airshipRepository.subscribe(callBack)
            airshipRepository.postChannelSubscription(
                subscriptionRequest = subscriptionRequest
            )
            Log.d(LOG_TAG, "Unsubscribe from notification ${notificationType} called")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Unsubscribe from notification ${notificationType} failed - ${e.message}")
            trySend(NetworkUtil.resolveError(e))
            close()
        }

        awaitClose {
            airshipRepository.unsubscribe(callBack)
        }
    }

    /**
     * Unlike the other two flows, this one parses the success payload instead of passing it
     * through.
     */
    fun getChannelSubscriptions(channelId: String): Flow<State<ChannelSubscription>> = callbackFlow {

        Log.d(LOG_TAG, "Get Channel Subscriptions Started")
        trySend(LoadingState)

        val callBack = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                if (data != null) {
                    // The payload's toString() text is parsed as JSON into ChannelSubscription, so
                    // a non-null payload must print as JSON matching that class.
                    val subscriptions = Gson().fromJson(data.toString(), ChannelSubscription::class.java)
                    trySend(DataState(subscriptions))
                } else {
                    // A null success payload is reported as an error with UNEXPECTED_RESPONSE,
                    // never as an empty DataState.
                    trySend(ErrorState(NetworkErrorException(UNEXPECTED_RESPONSE)))
                }
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                trySend(ErrorState(NetworkErrorException(error?.message)))
                close()
            }
        }

        try {
            airshipRepository.subscribe(callBack)
            airshipRepository.getChannelSubscriptions(channelId)
            Log.d(LOG_TAG, "Get Channel Subscriptions Called")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Get Channel Subscriptions Failed - ${e.message}")

            trySend(NetworkUtil.resolveError(e))
            close()
        }

        awaitClose {
            airshipRepository.unsubscribe(callBack)
        }
    }

    /**
     * Calls the manager directly, with no flow, state or callback involved.
     */
    fun enableUrbanAirshipUserNotifications(){
        airshipManager.enableUserNotifications()
    }

}
