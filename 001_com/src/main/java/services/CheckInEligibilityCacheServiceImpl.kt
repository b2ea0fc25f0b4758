/*
 * Keeps a cache of combined check-in eligibility per booking, keyed by confirmation code plus
 * optional departure airport, and refreshes it with a background polling coroutine. startPolling
 * replaces any earlier job and flow for the key, then repeatedly calls fetchEligibility until
 * expirationMillis has elapsed, publishing each success to a MutableStateFlow. The two public
 * getters start polling when the cache is empty or an update is forced, then read the flow.
 * fetchEligibility merges raw check-in, upcoming flights, bag and boarding pass data, plus an
 * optional same-day return leg, into one CheckInEligibilitySummaryResponse.
 */
package services

import android.util.Log

import commons.BagsEligibilityMapper
import commons.BoardingPassEligibilityMapper
import commons.UpcomingFlightsMapper

import interfaces.BagEligibilityService
import interfaces.BoardingPassEligibilityService
import interfaces.CheckInEligibilityCacheService
import interfaces.CheckInEligibilityService
import interfaces.CheckInUpcomingFlightsService

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import models.BoardingPassEligibilitySummary
import models.CheckInEligibilitySummaryResponse
import models.CheckInToggleConfig
import models.NetworkResult
import models.TripSegmentsEligibility
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse
import models.checkin.CheckInEligibilityRequest
import models.checkin.CheckInEligibilityResponse
import models.checkin.upcomingflights.UpcomingFlightsRequest

/**
 * pollingIntervalMillis is the pause between fetches and expirationMillis bounds how long one poll
 * runs; with the default expirationMillis of 0 the loop condition 0 < 0 is false, so no fetch
 * happens in the poll.
 */
class CheckInEligibilityCacheServiceImpl(
    private val service: CheckInEligibilityService,
    private val checkInUpcomingFlightsService: CheckInUpcomingFlightsService,
    private val boardingPassEligibilityService: BoardingPassEligibilityService,
    private val bagEligibilityService: BagEligibilityService,
    private val pollingIntervalMillis: Long = 0L,
    private val expirationMillis: Long = 0L,
    private val scope: CoroutineScope,
    private val checkInToggleConfig: CheckInToggleConfig,
) : CheckInEligibilityCacheService {

    /**
     * At most one polling job per key; the map is shared between caller threads and coroutines in
     * scope.
     */
    private val jobs: ConcurrentHashMap<String, Job> = ConcurrentHashMap()

    /**
     * The flow holds null until the first successful fetch for that key.
     */
    private val states: ConcurrentHashMap<String, MutableStateFlow<CheckInEligibilitySummaryResponse?>> = ConcurrentHashMap()

    /**
     * Example: ("ABC123", "DFW") gives "ABC123-DFW", while ("ABC123", null) or ("ABC123", " ")
     * gives "ABC123"; stopPolling callers must pass keys in this same form.
     */
    private fun generateKey(confirmationCode: String, departureCode: String?): String {
        return if (departureCode.isNullOrBlank()) confirmationCode else "$confirmationCode-$departureCode"
    }

    override fun startPolling(checkInEligibilityRequest: CheckInEligibilityRequest) {
        val key = generateKey(checkInEligibilityRequest.confirmationCode, checkInEligibilityRequest.departureAirportCode)

        Log.i("CacheService", "Start Polling for $key")

        // Removing the old flow here means collectors that still hold it keep its last value but
        // receive no further updates.
        stopPolling(key)

        val flow = MutableStateFlow<CheckInEligibilitySummaryResponse?>(null)
        states[key] = flow

        // When the window ends, the two-argument remove drops the entry only if it still maps to
        // this flow, so a newer poll's flow for the same key is left in place.
        val job = scope.launch {
            val start = System.currentTimeMillis()

            while (System.currentTimeMillis() - start < expirationMillis) {
                // On NetworkResult.Error the flow keeps its previous value, so a failed poll does
                // not clear a cached result.
                when (val result = fetchEligibility(checkInEligibilityRequest)) {
                    is NetworkResult.Success -> {
                        // The cast holds because fetchEligibility only builds Success with a
                        // CheckInEligibilitySummaryResponse.
                        val response = result.data as CheckInEligibilitySummaryResponse
                        flow.value = response
                        Log.i("CacheService", "Polling success for $key: $response")
                    }
                    is NetworkResult.Error -> {
                    }
                }

                delay(pollingIntervalMillis)
            }

            // Once the poll window has passed, drop this flow so the next request polls again.
            states.remove(key, flow)
        }

        // put returns any job registered for the key since the stopPolling call above, and that
        // job is cancelled so only this one keeps polling.
        jobs.put(key, job)?.cancel()
    }

    override suspend fun getCheckInEligibility(
        checkInEligibilityRequest: CheckInEligibilityRequest,
        isForcedUpdate: Boolean,
    ): NetworkResult<CheckInEligibilitySummaryResponse, Throwable> {
        val key = generateKey(checkInEligibilityRequest.confirmationCode, checkInEligibilityRequest.departureAirportCode)

        Log.i("CacheService", "Request eligibility ${if (isForcedUpdate) "without" else "with"} cache")

        // Start polling when nothing is cached yet or an update is forced
        if (getEligibilityStateByKey(key).value == null || isForcedUpdate) {
            // A forced update discards the cached value, because startPolling installs a fresh
            // null flow.
            startPolling(checkInEligibilityRequest)
        }

        // After startPolling this is usually null, unless the launched poll already stored a
        // result (which depends on the scope's dispatcher), so the caller then pays for a direct
        // fetch alongside the poll's own.
        val currentState = getEligibilityStateByKey(key).value
        if (currentState != null) {
            Log.i("CacheService", "Returning cached eligibility state for $key: $currentState")
            return NetworkResult.Success(currentState)
        }

        return fetchEligibility(checkInEligibilityRequest)
    }

    override suspend fun getCheckInEligibilityState(
        checkInEligibilityRequest: CheckInEligibilityRequest,
        isForcedUpdate: Boolean,
    ): StateFlow<CheckInEligibilitySummaryResponse?> {
        val key = generateKey(checkInEligibilityRequest.confirmationCode, checkInEligibilityRequest.departureAirportCode)

        Log.i("CacheService", "Request eligibility state ${if (isForcedUpdate) "without" else "with"} cache")

        // The returned StateFlow is bound to the flow present at this moment; a later startPolling
        // for the same key replaces it, and the returned view stops updating.
        if (getEligibilityStateByKey(key).value == null || isForcedUpdate) {
            startPolling(checkInEligibilityRequest)
        }

        return getEligibilityStateByKey(key)
    }

    /**
     * For an unknown key the fallback flow is never stored, so it stays null for good; callers get
     * a value only while an entry exists.
     */
    private fun getEligibilityStateByKey(key: String): StateFlow<CheckInEligibilitySummaryResponse?> {
        return states[key]?.asStateFlow()
            ?: run {
                val initial = MutableStateFlow<CheckInEligibilitySummaryResponse?>(null)
                Log.i("CacheService", "No state found for $key")
                initial
            }
    }

    /**
     * Only the raw check-in call and the merge can throw into the outer catch and produce an
     * Error; the upcoming-flights, bag and boarding-pass helpers turn their failures into null,
     * and the merge proceeds without those parts.
     */
    private suspend fun fetchEligibility(request: CheckInEligibilityRequest): NetworkResult<CheckInEligibilitySummaryResponse, Throwable> {
        return try {
            // 1️⃣ Fetch raw check-in eligibility
            val rawEligibilityResponse = service.getCheckInEligibility(request)

            val upcomingFlightsSummary = fetchUpcomingFlightsSummary(
                UpcomingFlightsMapper.mapCheckInRequestToUpcomingFlightsRequest(request)
            )

            val bagEligibilitySummary = fetchBagEligibility(
                BagsEligibilityMapper.toBagEligibilityRequest(request)
            )

            // The outbound calls run one after another, each waiting for the previous one.
            val boardingPassSummary = fetchBoardingPassEligibilitySummary(request)

            // 3️⃣ Build trip segments eligibility
            var tripSegmentsEligibility = TripSegmentsEligibility.buildOrUpdateTripSegmentsEligibility(
                tripSegmentsEligibility = upcomingFlightsSummary?.upcomingFlightsEligibilitySegments,
                checkInEligibilityResponse = rawEligibilityResponse,
                bagEligibilityResponse = bagEligibilitySummary,
                boardingPassEligibilitySummary = boardingPassSummary
            )

            // Only the first same-day return segment is used; its departureAirport replaces the
            // request's departure airport for all return-leg calls.
            val returnSegment = upcomingFlightsSummary?.sameDayReturnEligibilitySegments?.segments?.firstOrNull()

            // A return leg is built only when both the upcoming-flights summary and a return
            // segment exist; otherwise sameDayReturnEligibilitySegments is null.
            val returnTripSegmentsEligibility = if (upcomingFlightsSummary != null && returnSegment != null) {

                val newRequest = request.copy(
                    departureAirportCode = returnSegment.departureAirport
                )

                // Fetch return-related check-in eligibility
                val rawEligibilityReturnResponse = service.getCheckInEligibility(newRequest)

                val bagEligibilityReturnSummary = fetchBagEligibility(
                    BagsEligibilityMapper.toBagEligibilityRequest(newRequest)
                )

                val boardingReturnPassSummary = fetchBoardingPassEligibilitySummary(newRequest)

                // Build return trip segments eligibility
                TripSegmentsEligibility.buildOrUpdateTripSegmentsEligibility(
                    tripSegmentsEligibility = upcomingFlightsSummary.sameDayReturnEligibilitySegments,
                    checkInEligibilityResponse = rawEligibilityReturnResponse,
                    bagEligibilityResponse = bagEligibilityReturnSummary,
                    boardingPassEligibilitySummary = boardingReturnPassSummary
                )

            } else null

            // noEligibleFlights is true when the merged outbound list has zero segments;
            // isNonRevenueSpaceAvailable is false when the upcoming-flights summary is null.
            NetworkResult.Success(
                CheckInEligibilitySummaryResponse(
                    noEligibleFlights = tripSegmentsEligibility.segments.isEmpty(),
                    isNonRevenueSpaceAvailable = upcomingFlightsSummary?.isNonRevenueSpaceAvailable == true,
                    upcomingFlightsEligibilitySegments = tripSegmentsEligibility,
                    sameDayReturnEligibilitySegments = returnTripSegmentsEligibility
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            Log.w("CacheService", "Error on fetch experience: ", e)

            NetworkResult.Error(
                error = e,
                data = "Failed to fetch experience"
            )
        }
    }

    /**
     * Returns null both when the toggle is off and when the lookup throws, so callers cannot tell
     * the two cases apart.
     */
    private suspend fun fetchBoardingPassEligibilitySummary(original: CheckInEligibilityRequest): BoardingPassEligibilitySummary? {
        return try {
            Log.i("CacheService", "Boarding pass eligibility enabled: ${checkInToggleConfig.isBoardingPassEligibilityEnabled}")

            if (!checkInToggleConfig.isBoardingPassEligibilityEnabled)
                return null

            val request =
                BoardingPassEligibilityMapper.mapCheckInRequestToBoardingPassRequest(original)

            return boardingPassEligibilityService.getBoardingPassEligibilitySummary(request)
        } catch (e: Exception) {
            Log.w("CacheService", "Boarding pass eligibility fetch failed: ", e)

            null
        }
    }

    /**
     * A null result also drops same-day return handling in fetchEligibility, since the return
     * segment comes from this summary.
     */
    private suspend fun fetchUpcomingFlightsSummary(request: UpcomingFlightsRequest): CheckInEligibilitySummaryResponse? {
        return try {
            checkInUpcomingFlightsService.getUpcomingFlightsSummary(request)
        } catch (e: Exception) {
            Log.w("CacheService", "Upcoming flights fetch failed: ", e)
            null
        }
    }

    /**
     * A null result is passed to the merge as a missing bag response rather than failing the whole
     * fetch.
     */
    private suspend fun fetchBagEligibility(
        request: BagEligibilityRequest,
    ): BagEligibilityResponse? {
        return try {
            bagEligibilityService.getBagEligibility(request)
        } catch (t: Exception) {
            Log.w("CacheService", "Bag eligibility fetch failed: ", t)
            null
        }
    }

    /**
     * Cancelling the job stops its loop at the next delay or suspending call; the removed flow
     * keeps its last value for existing collectors.
     */
    override fun stopPolling(key: String) {
        Log.i("CacheService", "Stop Polling for $key")
        jobs.remove(key)?.cancel()
        states.remove(key)
    }

    /**
     * Each job is cancelled before the maps are cleared, so no polling coroutine remains to write
     * into a cleared map entry.
     */
    override fun stopAll() {
        Log.i("CacheService", "Stop All")
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        states.clear()
    }
}
