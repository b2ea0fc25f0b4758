/*
 * Turns search and clear intents into ReservationState updates published through a StateFlow, and
 * supplies input rules for the search field. dispatch routes a search to getReservationSearch,
 * which collects the repository's result flow and maps each Loading, Error or Success onto a
 * copied state, keeping only the newest collection in searchJob. The per-type length and character
 * rules feed both validation and the InputFilter array for an edit field.
 */
package com.ixleto.android.viewmodel.reservation

import android.text.InputFilter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.entity.SearchTermType
import com.ixleto.android.managers.ValidationManager
import com.ixleto.android.models.reservation.ReservationSearchResult
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.reservation.ReservationRepository
import com.ixleto.android.views.flightcard.buildHawaiianManageTripUrl

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import models.reservation.search.ReservationSearchRequest
import models.reservation.search.ReservationSearchResponse

@HiltViewModel
class ReservationViewModel @Inject constructor(
    private val reservationRepository: ReservationRepository
): ViewModel() {

    /**
     * Every change goes through update, so each transition is computed from the latest value.
     */
    private val _reservationState = MutableStateFlow(ReservationState())

    /**
     * Kept so a new search or a clear can cancel the running collection first.
     */
    private var searchJob: Job? = null

    val reservationStateFlow: StateFlow<ReservationState> = _reservationState.asStateFlow()

    fun dispatch(intent: ReservationIntent) {
        when(intent) {
            is ReservationIntent.ReservationSearchIntent -> getReservationSearch(intent.request)
            is ReservationIntent.ReservationSearchClearIntent -> {
                // Cancel before resetting; otherwise a late result from the old search would
                // refill the cleared state.
                searchJob?.cancel()
                _reservationState.update { ReservationState() }
            }
        }
    }

    /**
     * Each call starts a new collection in viewModelScope, which stops when the flow ends, a newer
     * search or a clear begins, or the ViewModel is cleared.
     */
    private fun getReservationSearch(reservationSearchRequest: ReservationSearchRequest) {
        // Stops the previous collection so a slower, older search cannot overwrite a newer one's
        // results.
        searchJob?.cancel()
        searchJob = reservationRepository.getReservationSearch(reservationSearchRequest)
            .onEach { result ->
                _reservationState.update { currentState ->
                    when(result) {
                        is com.ixleto.android.models.state.Result.Loading -> {
                            // Keeps the previous data visible while loading, but drops any stale
                            // error and link.
                            currentState.copy(isLoading = true, errorMessageId = null, hawaiianLinkUrl = null)
                        }
                        is com.ixleto.android.models.state.Result.Error -> {
                            currentState.copy(
                                isLoading = false,
                                errorMessageId = getErrorMessageId(result.error),
                                data = null,
                                hawaiianLinkUrl = null,
                            )
                        }
                        is com.ixleto.android.models.state.Result.Success -> {
                            // A success whose payload or reservation is null still ends as an
                            // error: data becomes null and getErrorMessageId(null) gives the
                            // generic network message.
                            val reservation = result.data?.reservation
                            val searchResponse = result.data?.reservationSearchResponse
                            // The fresh version makes the state differ even when the same
                            // reservation is found again, so collectors still receive it.
                            currentState.copy(
                                isLoading = false,
                                errorMessageId = if (reservation != null) null else getErrorMessageId(null),
                                data = reservation,
                                hawaiianLinkUrl = getHawaiianLinkUrl(searchResponse),
                                version = System.nanoTime(),
                            )
                        }
                        else -> currentState
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun deleteReservation(
        confirmationCode: String
    ): Boolean {
        // Not a suspend call; it passes the repository's result straight through without touching
        // the state.
        return reservationRepository.deleteReservation(confirmationCode)
    }

    private fun getErrorMessageId(error: CustomNetworkError?): Int {
        // Both timeouts share one message; null and any other error fall through to the generic
        // message.
        return when(error) {
            CustomNetworkError.GATEWAY_TIMEOUT,
            CustomNetworkError.REQUEST_TIMEOUT -> R.string.check_in_timeout_error_message
            CustomNetworkError.NO_INTERNET -> R.string.dialog_data_lost_msg
            else -> R.string.network_error_generic
        }
    }

    // Only reservations whose first hit is operated by Hawaiian ("HA") get a manage-trip link
    private fun getHawaiianLinkUrl(searchResponse: ReservationSearchResponse?): String? {
        val firstLeg = searchResponse?.hits?.firstOrNull()
        // A null response, empty hits or another carrier all make this comparison true and return
        // null; in the else branch firstLeg is smart-cast to non-null.
        return if (firstLeg?.operatingCarrier != "HA") {
            null
        } else {
            buildHawaiianManageTripUrl(
                firstLeg.operatingLocator,
                firstLeg.lastName,
                false,
            )
        }
    }

    fun getLookUpMaxLength(selectedType: SearchTermType): Int {
        // Exhaustive over the enum with no else, so adding a SearchTermType forces a new length
        // here.
        return when(selectedType) {
            SearchTermType.CONFIRMATION_CODE -> 6
            SearchTermType.E_TICKET_NUMBER -> 13
        }
    }

    fun isValidSearchTermInput(inputText: String, selectedType: SearchTermType): Boolean {
        return when(selectedType) {
            SearchTermType.CONFIRMATION_CODE -> ValidationManager.getInstance().isAlphanumeric(inputText)
            SearchTermType.E_TICKET_NUMBER -> ValidationManager.getInstance().isDigitsOnly(inputText)
        }
    }

    fun getSearchTermFilter(selectedType: SearchTermType): Array<InputFilter> {
        // Judges only the inserted text, not the whole field: a valid insertion is kept as is,
        // while an invalid one is replaced by an empty string, so the entire chunk is dropped.
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (isValidSearchTermInput(source.toString(), selectedType)) source else ""
        }
        // The LengthFilter runs first and caps input at 6 or 13 characters; the character filter
        // then checks what remains of the insertion.
        return arrayOf(InputFilter.LengthFilter(getLookUpMaxLength(selectedType)), filter)
    }
}
