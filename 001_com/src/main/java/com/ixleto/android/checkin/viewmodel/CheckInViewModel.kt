/*
 * Holds the check-in eligibility state for a trip and answers per-flight questions about it. An
 * intent sent to dispatch starts collecting a repository flow, and each Loading, Error or Success
 * result is folded into one state flow. A Success also computes an error type and records
 * analytics, and when a feature flag allows it, caches boarding passes and posts a bus event. The
 * query methods read the latest stored response and match a Flight to the upcoming or same-day
 * return segment lists by airports and departure date. The isFlightCard switch picks which
 * error-key rules apply and whether some error types are hidden, so it should be set before
 * results arrive.
 */
package com.ixleto.android.checkin.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.checkin.extensions.formattedFlightDateTime
import com.ixleto.android.checkin.models.BoardingPassEligibilityMapper
import com.ixleto.android.checkin.models.CheckInEligibilityErrorType
import com.ixleto.android.checkin.models.CheckInEligibilityMapper
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.checkin.repository.CheckInRepository
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.analytics.integrations.CheckInAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.boardingpass.BoardingPassRepository
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.flight.FlightUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import models.CheckInEligibilitySummaryRequest
import models.CheckInEligibilitySummaryResponse
import models.TripSegmentsEligibility
import models.checkin.upcomingflights.Segment

class CheckInViewModel(
    private val featureManager: FeatureManager,
    private val checkInRepository: CheckInRepository,
    internal val boardingPassRepository: BoardingPassRepository,
    private val checkInAnalytics: CheckInAnalytics
) : ViewModel() {

    /**
     * Single store for the loading flag, error type and last response. Every query method below
     * reads its current value, so answers reflect only the most recent emission.
     */
    private val _checkInEligibilitySummary = MutableStateFlow(CheckInEligibilitySummaryState())

    val eligibilitySummaryStateFlow = _checkInEligibilitySummary.asStateFlow()
    /**
     * Read inside getErrorType each time a result is handled or a flight is queried. True selects
     * the flight-card key rules and suppression; false selects the more-menu rules.
     */
    var isFlightCard = true

    fun dispatch(intent: CheckInIntent) {
        when (intent) {
            is CheckInIntent.EligibilityIntent -> performEligibilityCheck(
                intent.eligibilityRequest,
                intent.isForceUpdate,
                intent.isPerSegment
            )
        }
    }

    /**
     * Each call starts another collection in viewModelScope and does not cancel any earlier one,
     * so several requests can write into the same state until the ViewModel is cleared.
     */
    private fun performEligibilityCheck(
        eligibilityRequest: CheckInEligibilitySummaryRequest,
        isForceUpdate: Boolean = false,
        isPerSegment: Boolean = false
    ) {
        val checkInFlow = checkInRepository.getCheckInEligibility(
            eligibilityRequest, isForceUpdate, isPerSegment
        )
        checkInFlow.onEach { eligibilityResult ->
            _checkInEligibilitySummary.update {
                when (eligibilityResult) {
                    is Result.Loading -> {
                        // The last response is kept, so segment queries keep answering from the
                        // old data while a reload runs.
                        it.copy(isLoading = true, errorType = null)
                    }

                    is Result.Error -> {
                        // No response means the key is "generic_error". On a flight card that type
                        // is suppressed, so errorType ends up null there.
                        it.copy(
                            isLoading = false,
                            errorType = getErrorType(
                                null,
                                null,
                                shouldTrack = true
                            )
                        )
                    }

                    is Result.Success -> {
                        val response = eligibilityResult.data
                        // The fresh response is passed in explicitly because the state still holds
                        // the previous one until this update returns.
                        val errorType = getErrorType(
                            response,
                            getNextFlightSegments(response),
                            shouldTrack = true
                        )
                        // Boarding passes are cached only on success; loading and error results
                        // leave the cache untouched.
                        saveBoardingPasses(eligibilityRequest.confirmationCode, response)
                        it.copy(
                            isLoading = false,
                            errorType = errorType,
                            eligibilitySummaryResponse = response
                        )
                    }

                    // Result is not a sealed type, so any other result leaves the state as it is.
                    else -> it
                }
            }

        }.launchIn(viewModelScope)
    }

    /**
     * False both when no response is stored yet and when the flight matches neither segment list.
     */
    fun isEligibleForCheckInForSegment(flight: Flight): Boolean =
        getTripSegments(flight)?.isAtLeastOneEligible ?: false

    /**
     * Upcoming segments are checked first, so a flight listed in both sets is resolved against the
     * upcoming set.
     */
    private fun getTripSegments(flight: Flight): TripSegmentsEligibility? {
        val summaryResponse = _checkInEligibilitySummary.value.eligibilitySummaryResponse

        // Try upcoming flights first
        summaryResponse?.upcomingFlightsEligibilitySegments?.let { segments ->
            if (isInSegment(segments.segments, flight)) {
                return segments
            }
        }

        // Then try same-day return flights
        summaryResponse?.sameDayReturnEligibilitySegments?.let { segments ->
            if (isInSegment(segments.segments, flight)) {
                return segments
            }
        }

        return null
    }

    /**
     * Example: upcoming is not eligible and every passenger is checked in, while same-day return
     * is not eligible and one passenger has not checked in. Neither eligibility case holds, and
     * the third case fails because upcoming is fully checked in, so the same-day return set is
     * returned.
     */
    fun getNextFlightSegments(
        eligibilityState: CheckInEligibilitySummaryResponse? =
            _checkInEligibilitySummary.value.eligibilitySummaryResponse
    ): TripSegmentsEligibility? {
        val segments = eligibilityState?.upcomingFlightsEligibilitySegments
        val sdrSegments = eligibilityState?.sameDayReturnEligibilitySegments

        // Priority order:
        // 1. Eligible flights (upcoming, then same-day return)
        // 2. Flights not fully checked in (upcoming, then same-day return)
        // 3. Upcoming flights otherwise

        return when {
            // Eligible upcoming flight
            segments?.isAtLeastOneEligible == true -> segments

            // Eligible SDR flight
            sdrSegments?.isAtLeastOneEligible == true -> sdrSegments

            // Upcoming flight not fully checked in
            segments != null && !isAllPassengersCheckedIn(segments.segments) -> segments

            // SDR flight not fully checked in
            sdrSegments != null && !isAllPassengersCheckedIn(sdrSegments.segments) -> sdrSegments

            // Fallback: upcoming flights, or null when there are none
            else -> segments
        }
    }

    /**
     * Builds the check-in entity from the set chosen by getNextFlightSegments. With no stored
     * response that set is null, and so is the result; both flags fall back to false when missing.
     */
    fun getNextFlightSegmentsForCheckIn(): ReservationForCheckIn? {
        val summaryResponse = _checkInEligibilitySummary.value.eligibilitySummaryResponse
        return getNextFlightSegments(summaryResponse)
            ?.let { segments ->
                CheckInEligibilityMapper.toCheckInEligibilityResponse(
                    hasNetworkError = summaryResponse?.hasNetworkError ?: false,
                    isNonRevenue = summaryResponse?.isNonRevenueSpaceAvailable ?: false,
                    summary = segments
                )
            }?.toEntity()
    }

    /**
     * A segment matches only when the departure code, arrival code and the departure date string
     * from formattedFlightDateTime all equal the flight's. A null list gives false.
     */
    private fun isInSegment(
        segments: List<Segment>?,
        flight: Flight
    ): Boolean {
        val departureAirport = flight.departureInfo.airport.code
        val arrivalAirport = flight.arrivalInfo.airport.code
        val flightDate = flight.departureInfo.formattedFlightDateTime()

        return segments?.any { segment ->
            segment.departureCity.code == departureAirport &&
                segment.arrivalCity.code == arrivalAirport &&
                segment.departureDate == flightDate
        } ?: false
    }

    /**
     * When the flight matches no segment, the segments argument is null, so only response-wide
     * keys such as the network-error key can produce a type.
     */
    fun getErrorTypeForSegment(flight: Flight): CheckInEligibilityErrorType? =
        getErrorType(
            _checkInEligibilitySummary.value.eligibilitySummaryResponse,
            getTripSegments(flight)
        )

    /**
     * Tracked flights and flights flagged by isHawaiianMarketedOrOperatedFlight never show the
     * banner. The membership checks keep a response-wide error, such as a network error in
     * more-menu mode, from showing on a flight found in neither segment list.
     */
    fun shouldDisplayErrorBanner(isTrackedFlight: Boolean, flight: Flight): Boolean {
        val response = _checkInEligibilitySummary.value.eligibilitySummaryResponse
        val isHawaiian = isHawaiianMarketedOrOperatedFlight(flight)
        val hasError = getErrorTypeForSegment(flight) != null
        val isInUpcoming = isInSegment(response?.upcomingFlightsEligibilitySegments?.segments, flight)
        val isInSDR = isInSegment(response?.sameDayReturnEligibilitySegments?.segments, flight)

        return if (isTrackedFlight || isHawaiian) {
            false
        } else {
            hasError && (isInUpcoming || isInSDR)
        }
    }

    /**
     * Both checks are gated on the unified trips list flag, so with it off the result is false
     * whatever the carrier.
     */
    fun isHawaiianMarketedOrOperatedFlight(flight: Flight): Boolean {
        val isMarkedByHA =
            featureManager.isUnifiedTripsListEnabled && FlightUtil.isFlightMarketedByAirline(
                flight,
                "HA"
            )
        val isOperatedByHA =
            featureManager.isUnifiedTripsListEnabled && FlightUtil.isFlightOperatedByAirline(
                flight,
                "HA"
            )
        return isMarkedByHA || isOperatedByHA
    }

    /**
     * Uses the same mapping as getNextFlightSegmentsForCheckIn, but takes the set that contains
     * this flight rather than the prioritised next one.
     */
    fun getCheckInEligibilityModelForSegment(flight: Flight): ReservationForCheckIn? {
        val summaryResponse = _checkInEligibilitySummary.value.eligibilitySummaryResponse
        return getTripSegments(flight)?.let { segments ->
            CheckInEligibilityMapper.toCheckInEligibilityResponse(
                hasNetworkError = summaryResponse?.hasNetworkError ?: false,
                isNonRevenue = summaryResponse?.isNonRevenueSpaceAvailable ?: false,
                summary = segments
            )
        }?.toEntity()
    }

    /**
     * Only the passport entry and not-supported states show the banner; null and every other state
     * hide it.
     */
    fun isLegacyInternationalDocsBannerVisible(
        passportState: PassportVerificationState?
    ): Boolean =
        when (passportState) {
            is PassportVerificationState.PassportEntry,
            is PassportVerificationState.PassportNotSupported -> true

            else -> false
        }

    /**
     * An empty or null list counts as not checked in, because all on an empty list is true and the
     * isNotEmpty test then fails. A segment with no passengers counts as checked in.
     */
    fun isAllPassengersCheckedIn(segments: List<Segment>?): Boolean {
        return segments?.all { segment ->
            segment.passengers.all { it.checkedIn }
        } == true && segments?.isNotEmpty() == true
    }

    /**
     * The display carrier's flight number is preferred over the operating one. With neither, false
     * is returned without touching the cache. Any non-null, non-empty cached result counts as
     * eligible.
     */
    fun isBoardingPassEligible(confirmationCode: String, flight: Flight): Boolean {
        val flightNumber = flight.displayCarrier?.flightNumber ?: flight.operatedBy?.flightNumber
        ?: return false
        val departureAirport = flight.departureInfo.airport.code

        val boardingPass = boardingPassRepository.getBoardingPassFromCache(
            confirmationCode = confirmationCode,
            operatingFlightNumber = flightNumber,
            departureAirportCode = departureAirport
        )

        return !boardingPass.isNullOrEmpty()
    }

    /**
     * Priority is network error, then the first ineligible item, then the first boarding-pass
     * message key. With none of these the flight card gets no error key.
     */
    private fun getFlightCardErrorTypeKey(
        hasNetworkError: Boolean,
        tripSegmentsEligibility: TripSegmentsEligibility?
    ): String? {
        return when {
            hasNetworkError -> "generic_error"
            tripSegmentsEligibility?.ineligibleItems?.firstOrNull() != null -> {
                tripSegmentsEligibility.ineligibleItems?.firstOrNull()
            }

            tripSegmentsEligibility?.boardingPassItemInfo?.firstOrNull()?.messageKey != null -> {
                tripSegmentsEligibility.boardingPassItemInfo?.firstOrNull()?.messageKey
            }

            else -> null
        }
    }

    /**
     * Differs from the flight-card rules by one case: an empty, non-null ineligible list with no
     * eligible segment yields unsupported_error. A null list skips that case, and an empty list on
     * an eligible set falls through to the boarding-pass key.
     */
    private fun getMoreMenuCheckInErrorTypeKey(
        hasNetworkError: Boolean,
        tripSegmentsEligibility: TripSegmentsEligibility?
    ): String? {
        return when {
            hasNetworkError -> "generic_error"
            tripSegmentsEligibility?.ineligibleItems?.isEmpty() == true &&
                tripSegmentsEligibility.isAtLeastOneEligible == false -> {
                "unsupported_error"
            }

            tripSegmentsEligibility?.ineligibleItems?.firstOrNull() != null -> {
                tripSegmentsEligibility.ineligibleItems?.firstOrNull()
            }

            tripSegmentsEligibility?.boardingPassItemInfo?.firstOrNull()?.messageKey != null -> {
                tripSegmentsEligibility.boardingPassItemInfo?.firstOrNull()?.messageKey
            }

            else -> null
        }
    }

    /**
     * A missing response gives the generic key in either mode, before isFlightCard is consulted.
     */
    private fun getErrorType(
        response: CheckInEligibilitySummaryResponse?,
        tripSegments: TripSegmentsEligibility?,
        shouldTrack: Boolean = false
    ): CheckInEligibilityErrorType? {
        val errorTypeKey = when {
            response == null -> "generic_error"
            else ->
                if (isFlightCard) {
                    getFlightCardErrorTypeKey(
                        response.hasNetworkError,
                        tripSegments
                    )
                } else {
                    getMoreMenuCheckInErrorTypeKey(response.hasNetworkError, tripSegments)
                }
        }

        // A key with no matching enum value yields null, which means no error is shown for it.
        val errorType = errorTypeKey?.let { CheckInEligibilityErrorType.getByMessageKey(it) }

        // Tracking uses the key before suppression, so too-early, too-late and generic errors are
        // still reported on flight cards even though null is returned.
        if (shouldTrack) {
            trackIneligibleCheckInEvent(errorTypeKey)
        }

        return if (isFlightCard && errorType.isSuppressedMessageKeys()) {
            null
        } else {
            errorType
        }
    }

    /**
     * Also false for a null receiver, since null is not in the list.
     */
    private fun CheckInEligibilityErrorType?.isSuppressedMessageKeys(): Boolean {
        return this in listOf(
            CheckInEligibilityErrorType.CHECK_IN_TOO_EARLY_TO_CHECK_IN,
            CheckInEligibilityErrorType.CHECK_IN_TOO_LATE_TO_CHECK_IN,
            CheckInEligibilityErrorType.CHECK_IN_GENERIC_ERROR
        )
    }

    /**
     * Returns true if the new check-in eligibility flow is enabled.
     */
    fun isNewCheckInEligibilityEnabled(): Boolean =
        featureManager.isNewCheckInEligibilityEnabled

    /**
     * Returns at once when boarding-pass eligibility is off. Otherwise the work runs in a
     * coroutine whose exceptions are logged and never reach the state flow.
     */
    private fun saveBoardingPasses(
        confirmationCode: String,
        eligibilityState: CheckInEligibilitySummaryResponse? =
            _checkInEligibilitySummary.value.eligibilitySummaryResponse
    ) {
        if (!featureManager.isBoardingPassEligibilityEnabled) return

        viewModelScope.launch {
            try {
                val upcomingBoardingPassEligibility =
                    eligibilityState?.upcomingFlightsEligibilitySegments?.boardingPassEligibility
                val upcomingBoardingPasses = BoardingPassEligibilityMapper
                    .toExpressCheckInBoardingPassList(upcomingBoardingPassEligibility)

                val sameDayBoardingPassEligibility =
                    eligibilityState?.sameDayReturnEligibilitySegments?.boardingPassEligibility
                val sameDayBoardingPasses = BoardingPassEligibilityMapper
                    .toExpressCheckInBoardingPassList(sameDayBoardingPassEligibility)

                // Upcoming passes come before same-day return passes in the combined list.
                val boardingPasses = upcomingBoardingPasses + sameDayBoardingPasses

                // With nothing to store, both the cache write and the bus event are skipped.
                if (boardingPasses.isEmpty()) return@launch

                val transaction = CheckinTransaction().apply {
                    this.confirmationCode = confirmationCode
                    docPassengers.addAll(boardingPasses.map { it.asDocumentPassenger })
                }

                boardingPassRepository.addOrUpdateBoardingPassToCache(transaction)

                // Posted only after the cache call returns, and it carries the same transaction
                // that was written.
                BusProvider.getInstance().post(
                    Event(
                        EventType.BOARDING_DOCS_CHANGED,
                        transaction
                    )
                )
            } catch (e: Exception) {
                Log.e(TAG, "Failed to save boarding passes. Exception: ${e.message}")
            }
        }
    }

    /**
     * Keys with no matching type are dropped without a call. Otherwise analytics receives the
     * banner's content string id.
     */
    private fun trackIneligibleCheckInEvent(errorKey: String?) {
        if (errorKey == null) return
        val errorType = CheckInEligibilityErrorType.getByMessageKey(errorKey) ?: return
        checkInAnalytics.trackCheckInEvent(
            errorType.errorBanner.contentStringId
        )
    }

    companion object {
        const val TAG = "CheckInViewModel"
        /**
         * 3 * 60 * 1000 is 180,000 ms; the expiry below works out to 86,400,000 ms.
         */
        const val CACHE_REFRESH_INTERVAL_MILLIS = 3 * 60 * 1000L // 3 MINS
        const val CACHE_EXPIRY_MILLIS = 24 * 60 * 60 * 1000L // 24 hours
    }
}
