/*
 * Drives a seat-payment web view by publishing states through a StateFlow. It picks whether the
 * payment URL loads with or without an Authorization header, then sorts each visited URL into
 * success, failure or neither. Signed-in users stay in ValidateJwtLoading until the auth view
 * model emits a non-null token. The headers field is filled when that token arrives and is reused
 * for the failure state.
 */
package com.ixleto.android.seatswebview.base.payment

import androidx.lifecycle.viewModelScope

import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.seatswebview.base.changeseat.ChangeSeatViewModel
import com.ixleto.android.seatswebview.base.changeseat.ParseSuccessSeatChangeURLWrapper
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

open class SeatPaymentWebViewViewModel(
    private val seatPaymentUrl: String,
    private val reservation: Reservation,
    private val userRepository: UserRepository,
    private val networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    private val authViewModel: AuthViewModel,
    private val parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper,
    tripsRepository: TripsRepository,
) : ChangeSeatViewModel(
    reservation,
    tripsRepository,
    parseSuccessSeatChangeURLWrapper
) {
    /**
     * Starts in ValidateJwtLoading so the screen waits until startSeatPayment chooses a path.
     */
    private val _seatPaymentWebViewStateFlow =
        MutableStateFlow<SeatPaymentWebViewState>(SeatPaymentWebViewState.ValidateJwtLoading)

    val seatPaymentWebViewStateFlow: StateFlow<SeatPaymentWebViewState> =
        _seatPaymentWebViewStateFlow.asStateFlow()

    /**
     * Stays empty for signed-out users, so their failure state carries no headers.
     */
    private var headers: Map<String, String> = emptyMap()

    fun startSeatPayment() {
        // Signed-out users skip token handling and get the plain URL at once.
        if (userRepository.isSignedIn()) {
            authViewModel.getAccessToken()
            observeOktaAuth0Token()
        } else {
            _seatPaymentWebViewStateFlow.value =
                SeatPaymentWebViewState.LoadPaymentWebView(seatPaymentUrl)
        }
    }

    fun validateUrl(url: String) {
        // Success is tested first, so a URL matching both tests counts as success; a URL matching
        // neither leaves the state unchanged.
        if (isSuccessUrl(url)) {
            // The block hands changeSeatSuccess a success state built from the reservation's code,
            // the ProductString query value (empty if absent), and the first passenger's loyalty
            // info, which is null when there are no passengers.
            changeSeatSuccess(url) {
                val confirmationCode = reservation.confirmationCode
                val productString = parseSuccessSeatChangeURLWrapper.extractProductStringValue(url)
                val loyaltyInfo = reservation.passengers.firstOrNull()?.loyaltyInfo
                _seatPaymentWebViewStateFlow.value = SeatPaymentWebViewState.SeatPaymentSuccess(
                    confirmationCode = confirmationCode,
                    productString = productString,
                    loyaltyInfo = loyaltyInfo
                )
            }
        } else if (isErrorUrl(url)) {
            _seatPaymentWebViewStateFlow.value = SeatPaymentWebViewState.SeatPaymentFailed(
                newSeatMapWebViewUrlWithErrorCode = url,
                headers = headers
            )
        }
    }

    internal fun observeOktaAuth0Token() {
        viewModelScope.launch {
            // Null emissions are skipped; each non-null token rebuilds headers and emits
            // LoadPaymentWebView again with the new header.
            authViewModel.accessToken.collect { accessToken ->
                if (accessToken != null) {
                    updateHeaders(accessToken)
                    _seatPaymentWebViewStateFlow.value =
                        SeatPaymentWebViewState.LoadPaymentWebView(
                            seatPaymentUrl = seatPaymentUrl,
                            headers = headers
                        )
                }
            }
        }
    }

    internal fun updateHeaders(authToken: String? = null) {
        headers = when {
            // A null or blank token clears the headers; a token "abc" gives Authorization mapped
            // to "abc" with no scheme prefix.
            !authToken.isNullOrBlank() -> mapOf("Authorization" to authToken)
            else -> emptyMap()
        }
    }

    /**
     * A plain substring match, so the redirect text may appear anywhere in the URL.
     */
    internal fun isSuccessUrl(url: String) = url.contains(SUCCESS_PAYMENT_REDIRECT_URL)

    internal fun isErrorUrl(url: String): Boolean {
        // Both checks are plain substring tests: the URL must contain the site base URL followed
        // by select-seats/, and also the text errorCode somewhere.
        val partialUrl = networkConfigUtilWrapper.reservationSiteBaseUrl + "select-seats/"

        return url.contains(partialUrl) && url.contains(ERROR_PAYMENT_REDIRECT_URL)
    }

    companion object {
        private const val ERROR_PAYMENT_REDIRECT_URL = "errorCode"
        private const val SUCCESS_PAYMENT_REDIRECT_URL = "https://www.solbetix.com/?complete"
    }
}
