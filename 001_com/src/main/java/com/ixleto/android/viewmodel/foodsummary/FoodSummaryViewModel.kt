/*
 * Loads an account's profile and saved cards into one observable state for the UI. onEvent starts
 * a coroutine per request; each first obtains a JWT via getToken, then a feature flag picks the
 * data source: the new or old profile call, or payment methods versus profile cards. Results and
 * error messages are merged into the shared state by copy, so profile and card fields keep their
 * values across each other's updates.
 */
package com.ixleto.android.viewmodel.foodsummary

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

class FoodSummaryViewModel(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val paymentRepository: PaymentRepository,
    private val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {

    /**
     * Single source of truth; every update copies the current state, so concurrent profile and
     * card loads only touch their own fields.
     */
    private val _foodSummaryState = MutableStateFlow(FoodSummaryState())
    val foodSummaryState: StateFlow<FoodSummaryState> = _foodSummaryState.asStateFlow()

    /**
     * Each event launches a new coroutine without cancelling earlier ones, so repeated events can
     * run in parallel and the last to finish wins.
     */
    fun onEvent(event: FoodSummaryEvent) {
        when (event) {
            is FoodSummaryEvent.OnLoadProfile -> loadProfile(event.refresh)
            is FoodSummaryEvent.OnLoadCreditCards -> loadCreditCards(event.refresh)
        }
    }

    private fun loadProfile(refresh: Boolean) {
        viewModelScope.launch {
            try {
                val tokenResponse = getToken()
                // A null token response (last emission was Loading) yields an empty string, which
                // is still passed to the repository.
                val jwt = tokenResponse?.jwt.orEmpty()
                val profile = if (featureManager.isNewProfileEnabled()) {
                    profileRepository.getAccountProfile(jwt, refresh).toUIModel()
                } else {
                    profileRepository.getProfile(jwt, refresh).toUIModel()
                }
                _foodSummaryState.update {
                    // Resetting error to the default clears any message left by an earlier failed
                    // load.
                    it.copy(profile = profile, error = FoodSummaryState().error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Token failures arrive here too, since getToken rethrows them; a null message
                // becomes an empty string.
                _foodSummaryState.update { it.copy(error = e.message.orEmpty()) }
            }
        }
    }

    private suspend fun getToken(): MyAccountTokenResponse? {
        // last() waits for the flow to complete and uses only its final emission; an empty flow
        // throws NoSuchElementException, which callers' catch blocks also handle.
        return when (val tokenResponse = jwtTokenRepository.getJwt(context).last()) {
            is NetworkResult.Error -> throw IllegalStateException(tokenResponse.exception)

            is NetworkResult.Loading -> null
            is NetworkResult.Success -> tokenResponse.data
        }
    }

    private fun loadCreditCards(refresh: Boolean) {
        viewModelScope.launch {
            try {
                // Set before the token fetch; both the success and failure paths set it back to
                // false.
                _foodSummaryState.update { it.copy(isLoading = true) }
                val tokenResponse = getToken()
                val cardResult = if (featureManager.isNewPaymentInfoEnabled()) {
                    getCardsFromPaymentMethods(
                        jwt = tokenResponse?.jwt.orEmpty(),
                        accountGuid = tokenResponse?.accountGuid.orEmpty(),
                        refresh = refresh
                    )
                } else {
                    getCardsFromProfile(
                        jwt = tokenResponse?.jwt.orEmpty(),
                        refresh = refresh
                    )
                }
                val (creditCards, defaultCreditCard) = cardResult
                _foodSummaryState.update {
                    it.copy(
                        isLoading = false,
                        error = FoodSummaryState().error,
                        creditCards = creditCards,
                        primaryCard = defaultCreditCard,
                        billingAddresses = creditCards.map { card -> card.billingAddress }
                    )
                }
            } catch (e: Exception) {
                _foodSummaryState.update { it.copy(isLoading = false, error = e.message.orEmpty()) }
            }
        }
    }

    private suspend fun getCardsFromProfile(
        jwt: String,
        refresh: Boolean
    ): Pair<List<CreditCardUIModel>, CreditCardUIModel?> {
        val profile = profileRepository.getProfile(jwt, refresh)
        // The primary card is used only if present, not an Alaska card and not expired; otherwise
        // the first card passing the same two checks. Example: primary expired, cards [A expired,
        // B valid] gives B; if none pass, the default is null.
        val defaultCard = if (profile.primaryCreditCard != null &&
            !profile.primaryCreditCard.isAlaskaCard() &&
            !profile.primaryCreditCard.isExpired()
        ) {
            profile.primaryCreditCard
        } else {
            profile.creditCards.firstOrNull { !it.isExpired() && !it.isAlaskaCard() }
        }
        // The full list is returned unfiltered, so expired and Alaska cards still appear even
        // though they can't be the default.
        return profile.creditCards.map { card -> card.toUIModel() } to defaultCard?.toUIModel()
    }

    private suspend fun getCardsFromPaymentMethods(
        jwt: String,
        accountGuid: String,
        refresh: Boolean,
    ): Pair<List<CreditCardUIModel>, CreditCardUIModel?> {
        val creditCards =
            paymentRepository.getCreditCards(
                jwtToken = jwt,
                memberId = accountGuid,
                refresh = refresh
            ).map { creditCardResponse ->
                creditCardResponse.toUiModel()
            }
        // Prefers the card flagged default, else the first card regardless of expiry; an empty
        // list gives null.
        val defaultCreditCard = creditCards.find { it.isDefault } ?: creditCards.firstOrNull()
        return creditCards to defaultCreditCard
    }
}
