/*
 * Keeps the country list that a passport verification screen shows, and sends a passenger's
 * country-of-residence update. The list comes from dataManager first and from the repository only
 * when that returns nothing; results, errors and loading status are published through state flows.
 * A residence update returns a cold flow that turns repository results into State values.
 * getCountryNameByCode only finds a name after getCountryList has filled the list.
 */
package com.ixleto.android.viewmodel.intltravel

import android.accounts.NetworkErrorException
import android.app.Application

import androidx.lifecycle.viewModelScope

import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Country
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.UpdateCountryOfResidenceRequest
import com.ixleto.android.models.network.State
import com.ixleto.android.models.passport.PassengerRequest
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.models.passport.UpdateResidenceRequest
import com.ixleto.android.repository.passport.PassportVerificationRepository
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.flight.FlightUtil
import com.google.gson.Gson

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow

class PassportVerificationViewModel(private val passportVerificationRepository: PassportVerificationRepository,
                                    private val dataManager: DataManager,
                                    private val featureManager: FeatureManager,
                                    application: Application
                                    ): BaseViewModel(application) {

    companion object {
        /**
         * Error message that updateCountryOfResidence treats as a success rather than a failure.
         */
        private const val NO_CONTENT = "No Content"
    }

    /**
     * Starts empty, so lookups made before getCountryList finishes find nothing.
     */
    private val _countryList = MutableStateFlow<List<Country>>(emptyList())
    val countryList: StateFlow<List<Country>> = _countryList.asStateFlow()

    private val _countryListError = MutableStateFlow<String?>(null)
    val countryListError: StateFlow<String?> = _countryListError

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Publishes the countries from dataManager at once when it has any; otherwise it collects the
     * repository flow in viewModelScope, which updates isLoading, the list or the error.
     */
    fun getCountryList() {
        val countries = dataManager.countryDataManager.getCountries(context)
        if (countries.isNotEmpty()) {
            _countryList.value = countries
        } else {
            // Nothing cached: load from the network and cache the result for a day
            passportVerificationRepository.getCountryList(context = context)
                .onEach {
                    when (it) {
                        is NetworkResult.Success -> {
                            // Null data becomes an empty list, which still replaces the current
                            // list but is not written to the cache.
                            val countries = it.data ?: listOf()
                            if (countries.isNotEmpty()) {
                                // The expiry is in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
                                dataManager.countryDataManager.addOrUpdateCountriesToCache(context, 24L * 60 * 60 * 1000, Gson().toJson(countries))
                            }
                            _isLoading.value = false
                            _countryList.value = countries
                        }
                        is NetworkResult.Error -> {
                            _isLoading.value = false
                            _countryListError.value = it.message
                        }
                        is NetworkResult.Loading -> _isLoading.value = it.isLoading
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Nothing runs until the flow is collected; each collection picks the endpoint and sends a new
     * request.
     */
    fun updateCountryOfResidence(
        confirmationCode: String,
        passengerNameNumber: String,
        countryCode: String
    ): Flow<State<Boolean>> = callbackFlow {
        // The feature flag chooses both the request shape and the repository call: one passenger
        // wrapped in a PassportUpdateRequest, or a flat request with the same three values.
        val flow = if (featureManager.isCarrierConnectClimb2Enabled()) {
            val request =
                PassportUpdateRequest(
                    confirmationCode = confirmationCode,
                    passengerRequests = listOf(
                        PassengerRequest(
                            nameRefNumber = passengerNameNumber,
                            updateResidenceRequest = UpdateResidenceRequest(countryCode)
                        )
                    )
                )
            passportVerificationRepository.updateCountryOfResidenceRTF(context, request)
        } else {
            val request =
                UpdateCountryOfResidenceRequest(
                    confirmationCode,
                    passengerNameNumber,
                    countryCode
                )
            passportVerificationRepository.updateCountryOfResidenceGDS(context, request)
        }
        // Collected in the callbackFlow's own scope, so the repository flow is cancelled together
        // with the returned flow.
        flow.onEach {
            when (it) {
                is NetworkResult.Loading -> {
                    trySend(State.LoadingState)
                }
                is NetworkResult.Success -> {
                    trySend(State.DataState(true))
                }
                is NetworkResult.Error -> {
                    // An empty response body still means the update succeeded
                    if (it.message == NO_CONTENT) {
                        // For example, an Error whose message is exactly "No Content" is emitted
                        // as DataState(true).
                        trySend(State.DataState(true))
                    } else {
                        // The repository's message is dropped, so collectors only see a new
                        // NetworkErrorException with no detail.
                        trySend(State.ErrorState(NetworkErrorException()))
                    }
                }
            }
        }.launchIn(this)
        // Keeps the returned flow open until its collector cancels; that cancel also stops the
        // inner collection.
        awaitClose { }
    }

    /**
     * Returns an empty string when no country matches the code or the list has not been loaded
     * yet.
     */
    fun getCountryNameByCode(code: String): String {
         return _countryList.value.firstOrNull { it.code == code }?.name.orEmpty()
    }

    /**
     * Returns the first leg of the given segment, or null when FlightUtil returns no legs for it.
     */
    fun getCurrentFlight(reservation: Reservation, segmentIndex: Int): Flight? {
        return FlightUtil.getLegsOfSegment(reservation , segmentIndex).firstOrNull()
    }
}
