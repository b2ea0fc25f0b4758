/*
 * Implements check-in data access over two transports. Express eligibility and check-in posts go
 * as JSON through a Volley queue, and their answers reach the operation callback from
 * BaseRepositoryImpl. The eligibility summary comes from CheckInEligibilitySummaryService inside a
 * cold Flow. The suspend express methods switch to the injected dispatcher, stamp apiVersion onto
 * the request and return once it is queued, not when it answers. The summary flow emits Loading
 * and then one Success or Error. For codes the local pattern check flags, it stops early with an
 * empty success.
 */
package com.ixleto.android.checkin.repository

import android.content.Context
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckInRequest
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.ValidationManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.repository.base.BaseRepositoryImpl
import interfaces.CheckInEligibilitySummaryService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import models.CheckInEligibilitySummaryRequest
import models.CheckInEligibilitySummaryResponse
import models.TripSegmentsEligibility

class CheckInRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
    private val dataManager: DataManager,
    private val context: Context,
    private val checkInEligibilityService: CheckInEligibilitySummaryService
) : BaseRepositoryImpl(volleyServiceManager), CheckInRepository {

    /**
     * Returns once the request is enqueued, and the answer reaches subscribers only through the
     * operation callback.
     */
    override suspend fun getExpressCheckInEligibility(expressCheckInRequest: ExpressCheckInRequest) {
        withContext(dispatcher) {
            getExpressCheckInEligibilityBlock(expressCheckInRequest, this@CheckInRepositoryImpl)
        }
    }

    override suspend fun startExpressCheckIn(expressCheckInRequest: ExpressCheckInRequest) {
        withContext(dispatcher) { startExpressCheckInBlock(this@CheckInRepositoryImpl, expressCheckInRequest) }
    }

    /**
     * Posts the request to the eligibility endpoint; the JSON answer goes to the subscribed
     * callback, which parses it into CheckInEligibilityResponse.
     */
    private fun getExpressCheckInEligibilityBlock(
        expressCheckInRequest: ExpressCheckInRequest,
        repository: CheckInRepositoryImpl
    ) {
        postExpressCheckIn(repository, EXPRESS_CHECK_IN_ELIGIBILITY_URL, expressCheckInRequest)
    }

    /**
     * Posts the selected passengers (and bags, if any) to check them in; the JSON answer carries
     * the boarding passes.
     */
    private fun startExpressCheckInBlock(
        repository: CheckInRepositoryImpl,
        expressCheckInRequest: ExpressCheckInRequest
    ) {
        postExpressCheckIn(repository, POST_EXPRESS_CHECK_IN_URL, expressCheckInRequest)
    }

    /**
     * The callback is read when the answer arrives, so it must be subscribed before the call.
     */
    private fun postExpressCheckIn(
        repository: CheckInRepositoryImpl,
        path: String,
        expressCheckInRequest: ExpressCheckInRequest
    ) {
        // Changes the caller's request, so the posted body carries the repository's current
        // apiVersion.
        expressCheckInRequest.version = repository.apiVersion
        // Round-trips through Gson to get the JsonObject body GsonRequest takes, so the request
        // must serialize to a JSON object for the cast to hold.
        val jsonBody = JsonParser.parseString(Gson().toJson(expressCheckInRequest)) as JsonObject
        // Both listeners look up the callback at response time, and the safe call does nothing if
        // none is set.
        val request = GsonRequest(
            Request.Method.POST,
            repository.serverUrl + path,
            JsonObject::class.java,
            repository.requestHeader,
            jsonBody,
            { repository.getOperationCallback()?.operationSuccess(it) },
            { repository.getOperationCallback()?.operationFailed(it) }
        )
        // A 120000 ms timeout, zero retries and a multiplier of 1 give one attempt that may wait
        // up to two minutes and is never resent.
        request.retryPolicy = DefaultRetryPolicy(EXPRESS_CHECK_IN_TIMEOUT, 0, 1f)
        networkQueue.addToRequestQueue(request)
    }

    override fun getInternationalAirportCodes(): List<String> {
        return dataManager.supportDataManager.getSupport(context).internationalAirports
    }

    /**
     * Set from ExpressCheckInConfig when the repository is built, and a later assignment affects
     * only later posts.
     */
    override var apiVersion: Int = ExpressCheckInConfig.apiVersion

    override fun getCheckInEligibility(
        request: CheckInEligibilitySummaryRequest,
        isForcedUpdate: Boolean,
        isPerSegment: Boolean
    ): Flow<Result<CheckInEligibilitySummaryResponse, CustomNetworkError>> = flow {
        // The flow is cold, so every collection reruns this block and sees Loading first.
        emit(Result.Loading)

        // Client-side safeguard: Don't call API for Hawaiian Airlines confirmation codes
        if (isLikelyHawaiianAirlinesReservation(request.confirmationCode)) {
            // A success with no network error and empty segment eligibility sends collectors down
            // the normal success path with nothing in it.
            val emptyResponse = CheckInEligibilitySummaryResponse(
                hasNetworkError = false,
                upcomingFlightsEligibilitySegments = TripSegmentsEligibility()
            )
            emit(Result.Success(emptyResponse))
            // Ends the flow here, so the service is never called for these codes.
            return@flow
        }

        // Only the service call is wrapped, so its throwables become an Error emission, while the
        // emits in onSuccess and onFailure run outside the catch.
        runCatching {
            checkInEligibilityService.getCheckInEligibilitySummary(request, isForcedUpdate, isPerSegment)
        }.onSuccess { response ->
            Log.d(TAG, "Successfully received CheckInEligibilitySummary response")
            emit(Result.Success(response))
        }.onFailure { error ->
            Log.e(TAG, "Failed to get CheckInEligibilitySummary: ${error.message}")
            val customError = BaseApiService.toCustomNetworkError(error)
            emit(Result.Error(customError))
        }
    }

    /**
     * Checks if the given confirmation code is likely a Hawaiian Airlines reservation,
     * i.e. a 6-character code containing both letters and digits.
     *
     * @param confirmationCode The confirmation code to check
     * @return true if this appears to be a Hawaiian Airlines reservation that should not call the API
     */
    private fun isLikelyHawaiianAirlinesReservation(confirmationCode: String?): Boolean {
        // Null or empty codes are not blocked, so the service still gets called with them.
        if (confirmationCode.isNullOrEmpty()) {
            return false
        }

        // Uppercasing then trimming tests " ab12cd " as "AB12CD". The emptiness check ran before
        // trimming, so a blank code also reaches the pattern.
        val normalized = confirmationCode.uppercase().trim()
        // The pattern needs exactly six letters or digits with at least one of each: "AB12CD"
        // fits, while "ABCDEF" and "AB12C" do not. The method returns the negation of
        // hasRegexError for it.
        val looksAirlineStyle = ValidationManager.getInstance()
            .hasRegexError(
                normalized,
                "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6}$"
            )

        val isAhAlProbablyNot = !looksAirlineStyle
        if (isAhAlProbablyNot) {
            Log.w(TAG, "Hawaiian Airlines confirmation code detected - BLOCKING API call")
        }
        return isAhAlProbablyNot
    }

    companion object {
        private const val TAG = "CheckInRepositoryImpl"

        private const val EXPRESS_CHECK_IN_ELIGIBILITY_URL =
            "/mobileservices/checkin/passengers/eligibility"
        /**
         * Milliseconds, passed to DefaultRetryPolicy as the initial timeout.
         */
        private const val EXPRESS_CHECK_IN_TIMEOUT = 120000
        private const val POST_EXPRESS_CHECK_IN_URL = "/mobileservices/checkin/passengers"
    }
}
