/*
 * Serves baggage data from two kinds of storage and two network styles. Express check-in config is
 * read from preferences. The bag selection and cart lists are Gson-serialized into baggagePrefs
 * under fixed keys and read back as lists. Bags and fees come from a Volley GsonRequest whose
 * reply reaches only the base repository's operation callback. Bag eligibility calls bagsService
 * and wraps the outcome in a cold Flow of Loading, then Success or Error.
 */
package com.ixleto.android.repository.baggage

import android.content.SharedPreferences
import com.android.volley.Request
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.models.baggage.PassengersBagsAndFeesRequest
import com.ixleto.android.models.baggage.PassengersBagsAndFeesResponse
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import interfaces.BagsService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse

class BaggageRepositoryImpl(
    private val preferences: SharedPreferences,
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue, private val dispatcher: CoroutineDispatcher,
    private val baggagePrefs: SharedPreferences,
    private val bagsService: BagsService,
) : BaggageRepository, BaseRepositoryImpl(volleyServiceManager) {

    companion object {
        private const val EXPRESS_CHECK_IN_BAGS_AND_FEES = "/mobileservices/checkin/passengers/bagsandfees"
    }

    override fun getExpressCheckInConfig(): ExpressCheckInConfig {
        // A missing key, or a stored value that Gson reads as null, falls back to a default
        // ExpressCheckInConfig. Malformed JSON makes fromJson throw, and that is not caught here.
        val stringPref = preferences.getString("express_check_in_config", null)
        stringPref?.let {
            return Gson().fromJson(it, ExpressCheckInConfig::class.java).let {
                it ?: ExpressCheckInConfig()
            }
        }
        return ExpressCheckInConfig()
    }

    override fun saveBagsFeesSelection(bagsFeesSelection: List<PassengerBaggageItem>): Boolean {
        // commit writes synchronously and returns true only when the value was stored. The whole
        // list is saved as one JSON string, replacing any earlier selection.
        baggagePrefs.edit().putString(
                "bag-and-fees-selection", Gson().toJson(bagsFeesSelection)
        ).let {
            return it.commit()
        }
    }

    override suspend fun getBagsFeesSelection(): List<PassengerBaggageItem>? {
        // The TypeToken keeps the element type, so Gson builds PassengerBaggageItem objects rather
        // than maps.
        val listType = object : TypeToken<List<PassengerBaggageItem>?>() {}.type
        val json = baggagePrefs.getString("bag-and-fees-selection", null)
        // With no stored key, json is null and fromJson returns null, so the result is an empty
        // list; this never returns null despite its type. The read runs on the caller's context,
        // not on the dispatcher.
        return Gson().fromJson<List<PassengerBaggageItem>>(json, listType) ?: emptyList()
    }

    override fun removeBagsFeesSelection(): Boolean {
        // Clears only the selection key; the cart list under its own key stays.
        baggagePrefs.edit().remove("bag-and-fees-selection").let {
            return it.commit()
        }
    }

    /**
     * Uses the same storage pattern as the selection but a separate key, so the cart and the
     * selection can differ.
     */
    override fun saveBagsFeesCartItems(baggageCartItems: List<PassengerBaggageItem>): Boolean {
        baggagePrefs.edit().putString(
                "bag-and-fees-cart-items", Gson().toJson(baggageCartItems)
        ).let {
            return it.commit()
        }
    }

    override suspend fun getBagsFeesCartItems(): List<PassengerBaggageItem>? {
        val listType = object : TypeToken<List<PassengerBaggageItem>?>() {}.type
        val json = baggagePrefs.getString("bag-and-fees-cart-items", null)
        // Follows the same null-to-empty rule as getBagsFeesSelection.
        return Gson().fromJson<List<PassengerBaggageItem>>(json, listType) ?: emptyList()
    }

    override fun removeBagsFeesCartItems(): Boolean {
        baggagePrefs.edit().remove("bag-and-fees-cart-items").let {
            return it.commit()
        }
    }

    /**
     * Returns Unit after queueing; the response is delivered to the operation callback.
     */
    override suspend fun getPassengersBagsAndFees(passengersBagsAndFeesRequest: PassengersBagsAndFeesRequest) = withContext(dispatcher) {
        getPassengersBagsAndFeesBlock(passengersBagsAndFeesRequest)
    }

    /**
     * Posts the confirmation code, last name and departure airport; the subscribed callback gets
     * the parsed PassengersBagsAndFeesResponse or the Volley error.
     */
    private fun getPassengersBagsAndFeesBlock(passengersBagsAndFeesRequest: PassengersBagsAndFeesRequest) {
        // The request is serialized and parsed back into the JsonObject that GsonRequest takes;
        // the reply is parsed into PassengersBagsAndFeesResponse.
        val jsonBody = JsonParser.parseString(Gson().toJson(passengersBagsAndFeesRequest)) as JsonObject
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + EXPRESS_CHECK_IN_BAGS_AND_FEES,
            PassengersBagsAndFeesResponse::class.java,
            requestHeader,
            jsonBody,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }

    override fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): Flow<Result<BagEligibilityResponse, CustomNetworkError>> =
        flow {
            // Loading is always emitted first, so collectors can show progress before the single
            // Success or Error that follows.
            emit(Result.Loading)
            runCatching { bagsService.getBagEligibility(bagEligibilityRequest) }
                .onSuccess { response ->
                    emit(
                        Result.Success(response)
                    )
                }
                .onFailure {
                    // with(BaseApiService) brings its toCustomNetworkError extension into scope,
                    // which turns the thrown exception into the Result error type.
                    emit(
                        Result.Error(with(BaseApiService) { it.toCustomNetworkError() })
                    )
                }
        }
}
