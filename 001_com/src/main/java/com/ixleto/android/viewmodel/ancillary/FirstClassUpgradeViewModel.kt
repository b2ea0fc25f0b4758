/*
 * Checks whether one flight in a reservation can get a first class upgrade and publishes the
 * result as a NetworkCallState. checkFCAAUpgradeEligibility builds a FlightForUpgrade request and
 * runs the local rules in isFlightFCCAEligible. A flight that fails those rules gets SuccessState
 * at once. Otherwise the state moves to LoadingState and the repository is asked, with a callback
 * that parses the AncillariesResponse. The StateFlow and LiveData properties both read one backing
 * flow, so their observers see the same states.
 */
package com.ixleto.android.viewmodel.ancillary

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.ancillary.dto.AncillariesResponse
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.models.state.NetworkCallState.ErrorState
import com.ixleto.android.models.state.NetworkCallState.LoadingState
import com.ixleto.android.models.state.NetworkCallState.SuccessState
import com.ixleto.android.models.state.NetworkCallState.UninvokedState
import com.ixleto.android.repository.ancillary.FirstClassUpgradeRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.TierUtil
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This class provides communication of first class upgrade
 * related operations between UI layer and Data layer
 *
 * @property stateEngine an object of StateEngine
 * @property featureManager an object of FeatureManager
 * @property fcUpgradeRepository an object of FirstClassUpgradeRepository
 */
class FirstClassUpgradeViewModel(
    private val stateEngine: StateEngine,
    private val featureManager: FeatureManager,
    private val fcUpgradeRepository: FirstClassUpgradeRepository
) : ViewModel() {

    /**
     * Starts as UninvokedState so observers can tell that no check has run yet. Each path in
     * checkFCAAUpgradeEligibility replaces this value.
     */
    private var _flightForUpgrade = MutableStateFlow<NetworkCallState>(UninvokedState)
    val flightForUpgrade: StateFlow<NetworkCallState>
        get() = _flightForUpgrade.asStateFlow()

    /**
     * asLiveData makes a new LiveData on each read of this getter, so callers should keep the
     * instance they get.
     */
    val flightForUpgradeAsLiveData: LiveData<NetworkCallState>
        get() = _flightForUpgrade.asLiveData()

    fun checkFCAAUpgradeEligibility(
        reservation: Reservation,
        flight: Flight,
        optimizelyUserId: String? = null
    ) {
        // The request is built before the local check so the ineligible path can still publish the
        // full flight details. Both timestamps use the same pattern, and the passenger count is
        // the size of reservation.passengers.
        val flightForUpgrade = FlightForUpgrade(
            confirmationCode = reservation.confirmationCode,
            flightNumber = flight.operatedBy.flightNumber,
            departureAirportCode = flight.departureInfo.airport.code,
            departureDate = AlaskaDateUtil.formatBestLocalDate(flight.departureInfo, "yyyy-MM-dd'T'HH:mm:ss"),
            arrivalAirportCode = flight.arrivalInfo.airport.code,
            arrivalDate = AlaskaDateUtil.formatBestLocalDate(flight.arrivalInfo, "yyyy-MM-dd'T'HH:mm:ss"),
            fareClass = flight.class_,
            numberOfPassengers = reservation.passengers.size,
            optimizelyUserId = optimizelyUserId,
            tierStatus = getTierStatusSabreCodeMapping(reservation)
        )
        // A flight that fails the local rules never reaches the repository. The state skips
        // LoadingState and goes straight to SuccessState with isEligible false.
        if (!isFlightFCCAEligible(flight)) {
            _flightForUpgrade.update {
                flightForUpgrade.apply { isEligible = false }.let {
                    SuccessState(it)
                }
            }
        } else {
            _flightForUpgrade.update { LoadingState }

            val callback = object : OperationCallback {
                override fun operationSuccess(data: Any?) {
                    // The data is turned into a string and parsed with Gson. If the result is
                    // null, the elvis branch publishes ErrorState. If only ancillaries is null,
                    // nothing is published and the state stays LoadingState.
                    val fcUpgrade = Gson().fromJson(
                        data.toString(),
                        AncillariesResponse::class.java
                    )
                    fcUpgrade?.let {
                        it.ancillaries?.let { ancillaries ->
                            _flightForUpgrade.update {
                                // This mutates the request object built above. On the ineligible
                                // branch, class of service and price are set to null, so a
                                // SuccessState never carries them alongside isEligible false.
                                flightForUpgrade.apply {
                                    if (isFCAAAvailable(ancillaries)) {
                                        isEligible = true
                                        // The !! relies on isFCAAAvailable having confirmed that
                                        // the first ancillary has fcUpgradeInfo. Only the first
                                        // entry is read, so with two ancillaries the second one's
                                        // price is ignored.
                                        newClassOfService = ancillaries.first()
                                            .fcUpgradeInfo!!.classOfService
                                        price = ancillaries.first().price.totalAmount.value
                                    } else {
                                        isEligible = false
                                        newClassOfService = null
                                        price = null
                                    }
                                }.let {
                                    SuccessState(it)
                                }
                            }
                        }
                    } ?: _flightForUpgrade.update {
                        ErrorState(VolleyError("Internal error"))
                    }
                }

                // A null error becomes a generic VolleyError, so ErrorState always holds a
                // non-null error.
                override fun operationFailed(error: VolleyError?) {
                    _flightForUpgrade.update {
                        ErrorState(error ?: VolleyError("Internal error"))
                    }
                }
            }

            // subscribe runs before getUpgradeEligibility so the callback is registered before a
            // result can arrive. An exception from either call is published as ErrorState carrying
            // the exception message.
            viewModelScope.launch {
                try {
                    fcUpgradeRepository.subscribe(callback)
                    fcUpgradeRepository.getUpgradeEligibility(flightForUpgrade)
                    Log.d(LOG_TAG, "Check FCAA Eligibility Called")
                } catch (exception: Exception) {
                    Log.e(LOG_TAG, "Check FCAA Eligibility Failed - ${exception.message}")
                    _flightForUpgrade.update {
                        ErrorState(
                            VolleyError(exception.message)
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns a mapped code only when rebranding is enabled and TierUtil finds a non-empty tier
     * name among the passengers. In every other case it returns an empty string, which becomes
     * tierStatus.
     */
    fun getTierStatusSabreCodeMapping(reservation: Reservation): String {
        if (featureManager.isRebrandingEnabled) {
            val tierStatusName = TierUtil.getTierFromReservationPassengers(reservation)
            if (tierStatusName.isNotEmpty()) {
                return TierUtil.mapTierToSabreCode(tierStatusName)
            }
        }
        return ""
    }

    /**
     * To check flight is eligibile for FCCA
     *
     * @param flight flight to which upgrade is going to happen
     * @return Boolean
     */
    fun isFlightFCCAEligible(flight: Flight): Boolean {
        // For a day-of-flight flight that is open for check-in, both feature flags must be on, or
        // the method returns false before the airline checks. Outside that case the flags are not
        // read.
        if (flight.isAvailableForCheckIn && flight.isDayOfFlight) {
            if (!featureManager.isFCAACheckInEnabled || !featureManager.isSeatsServiceV2Enabled) {
                return false
            }
        }

        // All four conditions must hold: the marketing airline code is "AS", stateEngine accepts
        // the operating airline code, the cabin is not FIRST_CLASS_CABIN, and the flight is not
        // flown. For example, a flight already in the "First" cabin returns false even when the
        // other three pass.
        return flight.marketedBy.airline.code == "AS" &&
                stateEngine.isFlightAsQxOo(flight.operatedBy.airline.code) &&
                flight.cabin != FIRST_CLASS_CABIN &&
                !flight.isFlown

    }

    /**
     * A null classOfService passes this check, because null?.isEmpty() == true is false. Only an
     * empty list, missing fcUpgradeInfo or an empty class string return false.
     */
    private fun isFCAAAvailable(ancillaries: List<AncillariesResponse.Ancillary>): Boolean {
        // check the first ancillary has upgrade info with a non-empty class of service
        if (ancillaries.isEmpty() || ancillaries.first().fcUpgradeInfo == null ||
            ancillaries.first().fcUpgradeInfo?.classOfService?.isEmpty() == true
        ) {
            return false
        }

        return true
    }

    companion object {
        private val LOG_TAG = "FirstClassUpgradeViewModel"
        private const val FIRST_CLASS_CABIN = "First"
    }
}
