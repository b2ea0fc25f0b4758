/*
 * Holds the check-in and bag eligibility state for a trip screen as one
 * `CheckInEligibilitySummaryState` in a `MutableStateFlow`, fed by `CheckInIntent`s sent to
 * `dispatch`. An eligibility intent collects the check-in repository flow, converts each
 * successful summary into a `CheckInEligibilityResponse` and derives an error type from it. A
 * later bags intent patches that stored response with bag flags, so it relies on an eligibility
 * result already being present. Query methods read the current state value directly. Error types
 * are resolved through message keys, may be suppressed depending on `suppressErrorBanner`, and are
 * reported to analytics whether or not they are suppressed.
 */
package com.ixleto.android.viewmodel.checkin

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.managers.analytics.integrations.CheckInAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.checkin.models.CheckInEligibilityErrorType
import com.ixleto.android.expresscheckin.models.dto.CheckInEligibilityResponse
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.baggage.BaggageRepository
import com.ixleto.android.repository.checkin.CheckInRepository
import com.ixleto.android.utils.flight.FlightUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import models.CheckInEligibilitySummaryRequest
import models.CheckInEligibilitySummaryResponse
import models.bags.BagEligibilityRequest

class CheckInViewModel(
    private val featureManager: FeatureManager,
    private val checkInRepository: CheckInRepository,
    private val baggageRepository: BaggageRepository,
    private val checkInAnalytics: CheckInAnalytics,
) : ViewModel() {

    /**
     * Single source of truth written by every result handler with `update`; each handler copies
     * the previous state, so fields it does not set, such as the stored response, carry over
     * between results.
     */
    private val _checkInEligibilitySummary =
        MutableStateFlow(CheckInEligibilitySummaryState())

    val eligibilitySummaryStateFlow: StateFlow<CheckInEligibilitySummaryState> =
        _checkInEligibilitySummary.asStateFlow()

    /**
     * Built on first access only; it observes the same flow as `eligibilitySummaryStateFlow`, so
     * both see identical values.
     */
    val eligibilitySummaryLiveData: LiveData<CheckInEligibilitySummaryState> by lazy {
        eligibilitySummaryStateFlow.asLiveData()
    }

    /**
     * Read inside `getErrorType` at the moment each result arrives, so changing it affects only
     * results handled afterwards, not the error already in the state.
     */
    var suppressErrorBanner: Boolean = true

    fun dispatch(intent: CheckInIntent) {
        when (intent) {
            is CheckInIntent.EligibilityIntent -> performEligibilityCheck(
                intent.eligibilityRequest,
                isForceUpdate = intent.isForceUpdate,
                isPerSegment = intent.isPerSegment
            )

            is CheckInIntent.BagsEligibilityIntent -> performBagsEligibilityCheck(
                intent.bagEligibilityRequest
            )

            // Clears loading, error and the bag-processed flag but keeps
            // `eligibilitySummaryResponse`, so the eligibility data survives a bags reset.
            CheckInIntent.BagsEligibilityResetIntent -> _checkInEligibilitySummary.update {
                it.copy(isLoading = false, errorType = null, isBagEligibilityProcessed = false)
            }
        }
    }

    private fun performEligibilityCheck(
        eligibilityRequest: CheckInEligibilitySummaryRequest,
        isForceUpdate: Boolean = false,
        isPerSegment: Boolean = false
    ) {
        // Each call starts a new collection in `viewModelScope`; earlier collections are not
        // cancelled here, so several can write to the same state.
        checkInRepository.getCheckInEligibility(
            eligibilityRequest,
            isForceUpdate,
            isPerSegment
        ).onEach { result ->
            _checkInEligibilitySummary.update {
                when (result) {
                    Result.Loading -> it.copy(isLoading = true, errorType = null, isBagEligibilityProcessed = false)
                    is Result.Error -> it.copy(
                        isLoading = false,
                        errorType = getErrorType(null),
                        isBagEligibilityProcessed = false
                    ).apply {
                        // Runs on the copied state, so the response tracked is the one left from
                        // an earlier result; with none stored, the key falls back to
                        // "generic_error".
                        trackIneligibleCheckInEvent(eligibilitySummaryResponse)
                    }
                    is Result.Success -> {
                        val previousResponse = result.data
                        val currentResponse =
                            getCheckInEligibilityResponse(previousResponse)
                        // Any one of these flags makes the response need attention even when
                        // `ineligibleItems` is empty.
                        val needsAction =
                            currentResponse.isContactTracingNeeded ||
                                currentResponse.isPassportInfoNeeded ||
                                currentResponse.isSecureFlightInfoNeeded
                        // For example, a response with no ineligible items and all three flags
                        // false gets no error, even if its network error flag is set.
                        val error = if (currentResponse.ineligibleItems.isNotEmpty() || needsAction) {
                            getErrorType(currentResponse)
                        } else {
                            null
                        }
                        // Tracked for every success; for a fully eligible response without a
                        // network error the key is null, so no event is sent.
                        trackIneligibleCheckInEvent(currentResponse)
                        it.copy(
                            isLoading = false,
                            errorType = error,
                            isBagEligibilityProcessed = false,
                            eligibilitySummaryResponse = currentResponse
                        )
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The returned Job only covers starting the collection; `launchIn` runs the actual collection
     * as a separate job in `viewModelScope`, and `dispatch` ignores the Job.
     */
    private fun performBagsEligibilityCheck(bagEligibilityRequest: BagEligibilityRequest): Job =
        viewModelScope.launch {
            baggageRepository.getBagEligibility(bagEligibilityRequest)
                .onEach { result ->
                    _checkInEligibilitySummary.update {
                        // All three branches set `isBagEligibilityProcessed` consistently: false
                        // while loading, true once a result or error arrives.
                        when (result) {
                            is Result.Loading -> it.copy(
                                isLoading = true,
                                errorType = null,
                                isBagEligibilityProcessed = false
                            )
                            is Result.Error -> it.copy(
                                isLoading = false,
                                errorType = getErrorType(
                                    it.eligibilitySummaryResponse?.copy(
                                        hasBagsEligibilityNetworkError = true,
                                        isEligibleToAddBags = false
                                    )
                                ),
                                eligibilitySummaryResponse =
                                    it.eligibilitySummaryResponse?.copy(
                                        hasBagsEligibilityNetworkError = true,
                                        isEligibleToAddBags = false
                                    ),
                                isBagEligibilityProcessed = true
                            ).apply {
                                trackIneligibleCheckInEvent(eligibilitySummaryResponse)
                            }
                            is Result.Success -> {
                                // Bag eligibility is true only when the result data is non-null
                                // and reports eligible; with no stored eligibility response the
                                // result is null and nothing is patched.
                                val updatedResponse = it.eligibilitySummaryResponse?.copy(
                                    hasBagsEligibilityNetworkError = false,
                                    isEligibleToAddBags = result.data?.isEligibleForAddBags() == true
                                )
                                it.copy(
                                    isLoading = false,
                                    errorType = null,
                                    eligibilitySummaryResponse = updatedResponse,
                                    isBagEligibilityProcessed = true
                                )
                            }
                        }
                    }
                }
                .launchIn(viewModelScope)
        }

    /**
     * Returns false until a successful eligibility result has stored a response.
     */
    fun isEligibleForCheckIn(
        departureCityCode: String,
        arrivalCityCode: String
    ): Boolean = _checkInEligibilitySummary.value.eligibilitySummaryResponse?.isEligibleForCheckIn(
        departureCityCode,
        arrivalCityCode
    ) ?: false

    /**
     * Null until an eligibility response exists; otherwise a fresh entity converted from it.
     */
    fun getCheckInEligibilityModel(): ReservationForCheckIn? =
        _checkInEligibilitySummary.value.eligibilitySummaryResponse?.toEntity()

    fun shouldDisplayErrorBanner(
        isTrackedFlight: Boolean,
        flight: Flight,
    ): Boolean {
        // With the feature flag off, both airline checks below are false and only
        // `isTrackedFlight` can hide the banner.
        val newTripListEnabled = featureManager.isUnifiedTripsListEnabled
        val isFlightMarketedByHawaiian =
            newTripListEnabled && FlightUtil.isFlightMarketedByAirline(flight, "HA")
        val isFlightOperatedByHawaiian =
            newTripListEnabled && FlightUtil.isFlightOperatedByAirline(flight, "HA")

        // Any tracked flight, or a flight marketed or operated by the airline code "HA", never
        // shows the banner.
        return if (!isTrackedFlight && !isFlightMarketedByHawaiian && !isFlightOperatedByHawaiian) {
            val checkInEligibility = _checkInEligibilitySummary.value
            // Needs both a stored error and a state that does not allow proceeding to check-in.
            val isApplicable = checkInEligibility.errorType != null &&
                checkInEligibility.isProceedToCheckIn.not()
            // Matches the flight to a stored segment by departure and arrival airport codes only;
            // no stored response or segments yields false.
            val trackedFlightExists = checkInEligibility.eligibilitySummaryResponse?.segments?.any {
                it.departureAirportCode == flight.departureInfo.airport.code &&
                    it.arrivalAirportCode == flight.arrivalInfo.airport.code
            } ?: false

            isApplicable && trackedFlightExists
        } else {
            false
        }
    }

    /**
     * True only for the two listed states; null or any other state hides the legacy banner.
     */
    fun isLegacyInternationalDocsBannerVisible(
        state: PassportVerificationState?
    ): Boolean = state is PassportVerificationState.PassportEntry ||
        state is PassportVerificationState.PassportNotSupported

    /**
     * Maps the repository summary into the response model used by the state, the error logic and
     * `toEntity`. Flight numbers lose only leading zeros ("0012" becomes "12"), while
     * `nameRefNumber` loses every zero ("1.01" becomes "1.1"). Null airline names and policy URLs
     * become empty strings, and `flightSegmentEligibilities` always starts empty.
     */
    private fun getCheckInEligibilityResponse(previousResponse: CheckInEligibilitySummaryResponse): CheckInEligibilityResponse {
        return previousResponse.run {
            CheckInEligibilityResponse(
                null,
                hasCheckInEligibilityNetworkError = hasNetworkError,
                isCheckInSuccess = isNonRevenueSpaceAvailable,
                isAtLeastOneEligible = isAtLeastOneEligible,
                isEligibleToAddBags = isEligibleToAddBags,
                ineligibleItems = ineligibleItems,
                isContactTracingNeeded = isContactTracingNeeded,
                isPassportInfoNeeded = isPassportInfoNeeded,
                isSecureFlightInfoNeeded = isSecureFlightInfoNeeded,
                flightSegmentEligibilities = emptyList(),
                segments = segments.map { segment ->
                    CheckInEligibilityResponse.Leg(
                        cabin = segment.cabin,
                        departureDate = segment.departureDate,
                        departureAirport = segment.departureAirport,
                        departureCity = segment.departureCity.name,
                        arrivalAirport = segment.arrivalAirport,
                        arrivalCity = segment.arrivalCity.name,
                        operatingAirlineCode = segment.operatingAirlineCode,
                        operatingFlightNumber = segment.operatingFlightNumber.trimStart('0'),
                        marketingAirlineCode = segment.marketingAirlineCode,
                        marketingFlightNumber = segment.marketingFlightNumber.trimStart('0'),
                        passengers = segment.passengers.map { passenger ->
                            CheckInEligibilityResponse.Leg.Passenger(
                                firstName = passenger.firstName,
                                lastName = passenger.lastName,
                                nameRefNumber = passenger.nameRefNumber.replace(
                                    oldValue = "0",
                                    newValue = ""
                                ),
                                seatLabel = passenger.seat,
                                isCheckedIn = passenger.checkedIn,
                                mpNumber = passenger.loyaltyInfo?.loyaltyNumber,
                                lapInfant = passenger.lapInfantDetails?.let { lapInfant ->
                                    CheckInEligibilityResponse.Leg.Passenger.LapInfant(
                                        firstName = lapInfant.firstName,
                                        lastName = lapInfant.lastName,
                                        gender = toLapInfantGenderDisplay(lapInfant.gender),
                                        birthDate = lapInfant.birthDate
                                    )
                                }
                            )
                        },
                        operatingAirlineFullName = segment.operatingAirlineFullName.orEmpty(),
                        dangerousGoodsPolicyUrl = segment.dangerousGoodsPolicyUrl.orEmpty()
                    )
                }
            )
        }
    }

    // region Error Handling
    private fun getErrorTypeKey(response: CheckInEligibilityResponse?): String? {
        // A null response or one with a check-in network error yields "generic_error"; otherwise
        // the checks below run in order, so a bags network error wins over missing passport or
        // contact-tracing info, which wins over the first ineligible item.
        return if (response?.hasCheckInEligibilityNetworkError == false) {
            when {
                response.hasBagsEligibilityNetworkError -> "not_eligible_to_add_bag"
                // `isSecureFlightInfoNeeded` has no branch here, so a response needing only that
                // with no ineligible items yields a null key.
                response.isPassportInfoNeeded || response.isContactTracingNeeded -> CheckInEligibilityErrorType.CHECK_IN_MISSING_PASSPORT_INFO.messageKey
                else -> response.ineligibleItems.firstOrNull()
            }
        } else {
            "generic_error"
        }
    }

    /**
     * Converts the key to an enum value; an unknown or null key gives null, and suppressed types
     * give null while `suppressErrorBanner` is true.
     */
    private fun getErrorType(response: CheckInEligibilityResponse?): CheckInEligibilityErrorType? {
        val errorType = getErrorTypeKey(response)?.let { CheckInEligibilityErrorType.getByMessageKey(it) }

        return if (suppressErrorBanner && isSuppressedMessageKeys(errorType)) {
            null
        } else {
            errorType
        }
    }

    /**
     * Only these three types can be suppressed; every other type, including null, returns false.
     */
    private fun isSuppressedMessageKeys(errorType: CheckInEligibilityErrorType?): Boolean {
        return when (errorType) {
            CheckInEligibilityErrorType.CHECK_IN_TOO_EARLY_TO_CHECK_IN,
            CheckInEligibilityErrorType.CHECK_IN_TOO_LATE_TO_CHECK_IN,
            CheckInEligibilityErrorType.CHECK_IN_GENERIC_ERROR -> true
            else -> false
        }
    }

    /**
     * Reads the flag on each call, so it follows the feature manager's current value.
     */
    fun isNewCheckInEligibilityEnabled(): Boolean = featureManager.isNewCheckInEligibilityEnabled
    // endregion

    private fun toLapInfantGenderDisplay(gender: String?): String = when (gender) {
        "MI" -> "male"
        "FI" -> "female"
        else -> "unknown"
    }

    // region Analytics
    private fun trackIneligibleCheckInEvent(response: CheckInEligibilityResponse?) {
        // Uses the same key logic as `getErrorType` but skips the suppression step, so suppressed
        // errors are still reported by their banner string id.
        getErrorTypeKey(response)?.let { it ->
            CheckInEligibilityErrorType.getByMessageKey(it)?.let { errorType ->
                checkInAnalytics.trackCheckInEvent(errorType.errorBanner.contentStringId)
            }
        }
    }
    // endregion

    companion object {
        /**
         * Constant label for this view model.
         */
        const val TAG = "CheckInViewModel"

        /**
         * 86,400,000 ms is 24 hours.
         */
        const val CACHE_EXPIRY_MILLIS = 86_400_000L
        /**
         * 180,000 ms is 3 minutes.
         */
        const val CACHE_REFRESH_INTERVAL_MILLIS = 180_000L
    }
}
