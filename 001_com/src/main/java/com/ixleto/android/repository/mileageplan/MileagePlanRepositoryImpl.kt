/*
 * Builds and queues an authenticated GET request for Mileage Plan activity, and reads cached
 * activity through the data manager. getMileagePlanActivity switches to the injected dispatcher.
 * It joins the auth API base URL with a fixed path, adds a bearer header from the stored auth
 * token, and hands the method, URL, headers and query parameters to the network queue together
 * with this repository. It returns nothing, so any result travels through that queue call.
 * getCachedListOfActivities returns cached data only when the activity data manager reports that
 * it can be shown.
 */
package com.ixleto.android.repository.mileageplan

import android.content.Context
import android.content.SharedPreferences
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.managers.AirlinesNetworkManager
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Implementation for handling the [MileagePlanRepository]'s methods.
 *
 */
class MileagePlanRepositoryImpl(volleyServiceManager: VolleyServiceManager,
                                private val networkQueue : NetworkQueue,
                                private val dispatcher: CoroutineDispatcher,
                                private val dataManager: DataManager,
                                private val preferences: SharedPreferences,
                                private val context: Context) :
    BaseRepositoryImpl(volleyServiceManager), MileagePlanRepository {

    /**
     * The three query keys and the fixed range value are sent together on every activity request,
     * so changing VALUE_RANGE changes every call.
     */
    companion object {

        /**
         * Base url for the method Mileage Plan Activity JSON API
         */
        private const val MODERN_MILEAGE_PLAN_ACTIVITY_URL = "/account/mileageplanactivity"

        /**
         * Prefix of the Authorization header value, followed by the user's access token.
         */
        private const val BEARER_TAG = "Bearer "

        // Key constants for the parameters used in Mileage Plan Activity API.
        private const val KEY_VALUE_MILEAGE_PLAN_NUMBER = "mileagePlanNumber"
        private const val KEY_VALUE_MY_ACCOUNT_GUID = "myAccountGuid"
        private const val KEY_VALUE_RANGE = "range"

        /**
         * Range value for showing Mileage Plan Activity items
         */
        private const val VALUE_RANGE = "6"
    }

    override suspend fun getMileagePlanActivity(mileagePlanNumber: String, accountGuid: String) {
        // The URL, the headers and the queue call all run on the injected dispatcher, and the
        // suspend function returns once the queue call returns.
        withContext(dispatcher) {
            // GET request retrieving the current user's Mileage Plan activity.
            val currentRequestUrl = AirlinesNetworkManager.getAuthApiBaseUrl() + MODERN_MILEAGE_PLAN_ACTIVITY_URL

            // Without orEmpty, a missing auth_token would produce the header text 'Bearer null'.
            // With it, the header becomes just 'Bearer '.
            val additionalHeaders = mapOf(
                "Authorization" to BEARER_TAG + preferences.getString("auth_token", null).orEmpty(),
                AirlinesNetworkManager.PRIMARY_FARE to "false")

            networkQueue.getMileagePlanActivities(
                this@MileagePlanRepositoryImpl,
                Request.Method.GET,
                currentRequestUrl,
                additionalHeaders,
                mapOf(
                    KEY_VALUE_MILEAGE_PLAN_NUMBER to mileagePlanNumber,
                    KEY_VALUE_MY_ACCOUNT_GUID to accountGuid,
                    KEY_VALUE_RANGE to VALUE_RANGE
                )
            )
        }
    }

    /**
     * The check and the read both go through the same activity data manager with the same context.
     * When the check fails the caller gets null, just as if nothing were cached.
     */
    override fun getCachedListOfActivities(): AlaskaCacheEntryPojo? =
        if (dataManager.getmMileagePlanActivityDataManager().canShowCachedData(context)) {
            dataManager.getmMileagePlanActivityDataManager().getMileageActivitiesInCachePojo(context)
        } else {
            null
        }
}
