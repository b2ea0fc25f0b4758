/*
 * Loads the user's profile and the credit cards usable for check-in, and exposes them to the UI as
 * one state flow. The screen sends OnLoadData through onEvent, which starts a coroutine that gets
 * a JWT, reads the profile, and then takes cards either from the profile or from the payment
 * repository, depending on a feature flag. A failure in any step ends loading and puts the
 * exception message into the state.
 */
package com.ixleto.android.viewmodel.chooseseatpayment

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

class ChooseSeatPaymentViewModel(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val paymentRepository: PaymentRepository,
    private val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {
    
    /**
     * Starts with isLoading true, so the UI shows loading before the first OnLoadData arrives.
     */
    private val _chooseSeatPaymentState = MutableStateFlow(
        ChooseSeatPaymentState(isLoading = true)
    )
    val chooseSeatPaymentState: StateFlow<ChooseSeatPaymentState> = _chooseSeatPaymentState.asStateFlow()
    
    fun onEvent(event: ChooseSeatPaymentEvent) {
        when (event) {
            is ChooseSeatPaymentEvent.OnLoadData -> loadUserData()
        }
    }
    
    private fun loadUserData() {
        viewModelScope.launch {
            _chooseSeatPaymentState.update { currentState ->
                currentState.copy(isLoading = true)
            }
            
            try {
                val token = getToken()
                // When getToken returns null, the profile request still goes out, with an empty
                // token string.
                val authToken = token?.jwt.orEmpty()
                val profileResponse = profileRepository.getProfile(authToken, true)
                // With the new payment info flag off, the cards come from the profile response.
                // With it on, a second token fetch and a payment repository call supply them
                // instead.
                val creditCards = if (!featureManager.isNewPaymentInfoEnabled()) {
                    profileResponse.creditCards
                        .map { it.toUIModel() }
                } else {
                    loadCreditCards()
                }
                val checkInAcceptedCreditCards = creditCards
                    .filter { it.acceptedForCheckIn == true }
                
                _chooseSeatPaymentState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        error = ChooseSeatPaymentState().error,
                        profile = profileResponse,
                        creditCards = checkInAcceptedCreditCards
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only loading and the message change, so the profile and cards from a previous
                // success stay in the state. A null message becomes an empty string.
                _chooseSeatPaymentState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        error = e.message.orEmpty()
                    )
                }
            }
        }
    }
    
    private suspend fun getToken(): MyAccountTokenResponse? {
        // Collects the whole flow and keeps only its final emission. Loading maps to null, and
        // Error is rethrown so the catch in loadUserData handles it.
        jwtTokenRepository.getJwt(context).last().let {
            return when (it) {
                is NetworkResult.Loading -> null
                is NetworkResult.Success -> it.data
                is NetworkResult.Error -> throw IllegalStateException(it.exception)
            }
        }
    }
    
    private suspend fun loadCreditCards(): List<CreditCardUIModel> {
        // Fetches the token again, separately from loadUserData. The accountGuid from that token
        // selects whose cards are requested.
        val myAccountToken = getToken()
        val authToken = myAccountToken?.jwt.orEmpty()
        val accountGuid = myAccountToken?.accountGuid.orEmpty()
        return paymentRepository.getCreditCards(authToken, accountGuid, true)
            .filter { it.acceptedForCheckIn == true }
            .map { it.toUiModel() }
    }
}
