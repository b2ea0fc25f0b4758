/*
 * Loads the user's profile and the credit cards usable for check-in, and publishes progress and
 * results through a StateFlow. Each load event starts loadUserData, which gets a JWT through
 * getToken and then the profile. Cards then come either from the profile or, when the feature flag
 * is on, from the payment repository via loadCreditCards.
 */
package com.ixleto.android.viewmodel.checkinpayment

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.models.toUiModel
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.NetworkResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CheckinPaymentViewModel(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val paymentRepository: PaymentRepository,
    private val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {
    /**
     * Starts with isLoading true so the screen shows progress before any event arrives.
     */
    private val _checkInPaymentState = MutableStateFlow(CheckInPaymentState(isLoading = true))
    val checkInPaymentState: StateFlow<CheckInPaymentState> = _checkInPaymentState.asStateFlow()

    fun onEvent(event: CheckInPaymentEvent) {
        when (event) {
            is CheckInPaymentEvent.OnLoadData -> loadUserData()
        }
    }

    private fun loadUserData() {
        viewModelScope.launch {
            _checkInPaymentState.update {
                it.copy(isLoading = true)
            }
            try {
                val token = getToken()
                // When getToken returns null, an empty JWT string is sent instead.
                val profile = profileRepository.getProfile(token?.jwt ?: "", true)

                // Both branches go through the same acceptedForCheckIn filter; with the flag on,
                // loadCreditCards has already filtered the raw models once.
                val creditCards = if (!featureManager.isNewPaymentInfoEnabled()) {
                    profile.creditCards.map { it.toUIModel() } // old mapping
                } else {
                    loadCreditCards()
                }.filter { it.acceptedForCheckIn }

                _checkInPaymentState.update {
                    it.copy(
                        isLoading = false,
                        profile = profile,
                        creditCards = creditCards,
                        error = ""
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Only isLoading and error change, so a profile and cards from an earlier
                // successful load stay in the state.
                _checkInPaymentState.update {
                    it.copy(isLoading = false, error = e.message.orEmpty())
                }
            }
        }
    }

    private suspend fun getToken(): MyAccountTokenResponse? {
        // Suspends until the JWT flow completes and uses only its final emission; Error is
        // rethrown wrapped, so the catch in loadUserData turns it into the state's error, and
        // Loading maps to null.
        return when (val token = jwtTokenRepository.getJwt(context = context).last()) {
            is NetworkResult.Error -> throw IllegalStateException(token.exception)
            is NetworkResult.Loading -> null
            is NetworkResult.Success -> token.data
        }
    }

    /**
     * Calls getToken itself, so with the flag on the JWT flow is collected twice per load; cards
     * whose acceptedForCheckIn is null or false are dropped before UI mapping.
     */
    private suspend fun loadCreditCards(): List<CreditCardUIModel> {
        val token = getToken()
        return paymentRepository.getCreditCards(
            token?.jwt.orEmpty(),
            token?.accountGuid.orEmpty(),
            true,
        ).filter { it.acceptedForCheckIn == true }.map { it.toUiModel() }
    }

}
