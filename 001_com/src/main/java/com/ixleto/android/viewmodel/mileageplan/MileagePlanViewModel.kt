/*
 * Loads Mileage Plan activity for the UI. A cached list less than a minute old is used as is;
 * otherwise a JWT token is fetched first and the activity request runs only after that succeeds.
 * Results reach the UI through three StateFlows: the call state, the cached activity list and the
 * last-updated time. setMileagePlanNumber must run before getMileagePlanActivityList, or empty
 * identifiers are sent. Each repository reports back through an OperationCallback that is
 * subscribed before its request, and failed activity requests fall back to the cached list before
 * setting an error state.
 */
package com.ixleto.android.viewmodel.mileageplan

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.models.MileagePlanActivityModel
import com.ixleto.android.models.MileagePlanActivityResponse
import com.ixleto.android.models.jwt.JwtTokenRequest
import com.ixleto.android.models.jwt.JwtTokenResponse
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.mileageplan.MileagePlanRepository
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.extension.TAG
import com.android.volley.NetworkError
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MileagePlanViewModel(
    private val mileagePlanRepository: MileagePlanRepository,
    private val jwtTokenRepository: JwtTokenRepository,
    private val preferences: SharedPreferences
) : ViewModel() {

    /**
     * Null until setMileagePlanNumber is called; sent to the repository as an empty string while
     * null.
     */
    private var mileagePlanNumber: String? = null
    /**
     * Set together with mileagePlanNumber and likewise sent with orEmpty, so null becomes an empty
     * string.
     */
    private var accountGuid: String? = null
    /**
     * Goes from UninvokedState to LoadingState only when the network path is taken, then to
     * SuccessState or ErrorState; the fresh-cache path leaves it unchanged.
     */
    private var _networkCallState: MutableStateFlow<NetworkCallState> =
        MutableStateFlow(NetworkCallState.UninvokedState)
    /**
     * Starts as an empty list rather than null and is replaced only by applyCache; a network
     * success does not update it, since the fresh response travels in SuccessState instead.
     */
    private var _cachedMileagePlanActivityList: MutableStateFlow<List<MileagePlanActivityModel>?> = MutableStateFlow(
        ArrayList()
    )
    /**
     * Holds epoch milliseconds as text, taken from the cache entry or stamped on a network
     * success; empty until one of those happens.
     */
    private var _lastUpdatedTime = MutableStateFlow("")

    val mileagePlanActivityListCallState: StateFlow<NetworkCallState?>
        get() = _networkCallState.asStateFlow()

    val cachedMileagePlanActivityList: StateFlow<List<MileagePlanActivityModel>?>
        get() = _cachedMileagePlanActivityList.asStateFlow()

    val lastUpdatedTime: StateFlow<String?>
        get() = _lastUpdatedTime.asStateFlow()

    /**
     * Sets the Mileage Plan number and account GUID used for the activity request
     */
    fun setMileagePlanNumber(mileagePlanNumber: String?, accountGuid: String?) {
        this.mileagePlanNumber = mileagePlanNumber
        this.accountGuid = accountGuid
    }

    /**
     * The method is responsible to to call Mileage Plan Activity List API
     */
    fun getMileagePlanActivityList()
    {
        val cachedResponse = mileagePlanRepository.getCachedListOfActivities()
        cachedResponse?.let {
            // Published even when the cache is stale, so the UI has the cache's age while the
            // network request is still running.
            _lastUpdatedTime.value = it.lastUpdatedTime
            // Cached entries younger than one minute are used without a network call
            if (it.lastUpdatedTime != null && (System.currentTimeMillis() - it.lastUpdatedTime!!.toLong() < 60000L))
            {
                // Example: saved at 1000 ms and read at 50000 ms gives 49000, under 60000, so the
                // cache is used; read at 70000 ms gives 69000, so the network path runs.
                applyCache(cachedResponse)
                return
            }
        }

        _networkCallState.value = NetworkCallState.LoadingState
        // The possibly stale cache is passed on so that a failed activity request can still show
        // it.
        getJwtToken {
            getMileagePlanActivityList(cachedResponse)
        }
    }

    private fun getJwtToken(success: () -> Unit)
    {
        val subscriber: OperationCallback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                // A String is parsed directly; any other value is serialized back to JSON and
                // parsed again, which turns a generic object into a JwtTokenResponse.
                val jwtTokenResponse: JwtTokenResponse? = if (data is String) {
                    Gson().fromJson(data, JwtTokenResponse::class.java)
                } else {
                    Gson().fromJson(Gson().toJson(data), JwtTokenResponse::class.java)
                }
                val edit = preferences.edit()
                // Missing token fields are stored as empty strings, never as null.
                edit.putString("jwt", jwtTokenResponse?.jwt ?: "")
                edit.putString("guid", jwtTokenResponse?.accountGuid ?: "")
                    .apply()
                // apply writes to disk asynchronously, but the in-memory values are already
                // updated when the activity request starts.
                success.invoke()
            }

            // A null error leaves the state at LoadingState.
            override fun operationFailed(error: VolleyError?) {
                // Expose the error or failure to the UI to show proper error messages
                if (error != null) {
                    _networkCallState.value =
                        NetworkCallState.ErrorState(error)
                }
            }
        }

        viewModelScope.launch {
            try {
                // The callback is subscribed before the request so that no response is missed.
                jwtTokenRepository.subscribe(subscriber)
                // user_id comes from preferences and is null when it has never been stored.
                jwtTokenRepository.getJwtToken(JwtTokenRequest(preferences.getString("user_id", null)))
                Log.d(TAG, "Get Jwt Token Called")
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "Get Jwt Token Failed - ${e.message}")
                // Handle exceptions and also expose it to the UI for proper error messages
                _networkCallState.value = NetworkCallState.ErrorState(NetworkError(
                    NetworkUtil.resolveError(e).exception))
            }
        }
    }

    private fun getMileagePlanActivityList(cache: AlaskaCacheEntryPojo?) {
        val subscriber: OperationCallback = object : OperationCallback {
            override fun operationSuccess(data: Any?)
            {
                val mileagePlanActivityResponse = Gson().fromJson(
                    data.toString(), MileagePlanActivityResponse::class.java
                )
                // The fresh response is stamped with the current time rather than any time from
                // the server.
                _lastUpdatedTime.value = "${System.currentTimeMillis()}"
                _networkCallState.value =
                    NetworkCallState.SuccessState(mileagePlanActivityResponse!!)
            }

            override fun operationFailed(error: VolleyError?) {
                // Expose the error or failure to the UI to show proper error messages
                applyCache(cache)

                if (error != null)
                {
                    _networkCallState.value =
                        NetworkCallState.ErrorState(error)
                }
            }
        }

        viewModelScope.launch {
            try {
                mileagePlanRepository.subscribe(subscriber)
                mileagePlanRepository.getMileagePlanActivity(mileagePlanNumber.orEmpty(), accountGuid.orEmpty())
                Log.d(TAG, "Get Mileage Plan Activity Called")
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "Get Mileage Plan Activity Failed - ${e.message}")
                // Thrown exceptions get the same fallback as reported failures.
                applyCache(cache)
                // Handle exceptions and also expose it to the UI for proper error messages
                _networkCallState.value = NetworkCallState.ErrorState(NetworkError(NetworkUtil.resolveError(e).exception))
            }
        }
    }

    /**
     * Parses the cache entry's JSON as a list of activity models; a null entry leaves the current
     * list unchanged.
     */
    fun applyCache(pojo: AlaskaCacheEntryPojo?) {
        pojo?.let {
            _cachedMileagePlanActivityList.value = Gson().fromJson(
                pojo.data,
                object: TypeToken<ArrayList<MileagePlanActivityModel>>() {
                }.type)
        }
    }
}
