/*
 * Loads the user's credit cards and publishes a filtered, ordered list that a card picker can
 * observe. refreshCardFromProfile starts a coroutine that fetches a token, then reads the cards
 * from the payment service or from the profile, depending on a feature flag. Both paths feed
 * updatePaymentMethod, which drops expired and Alaska cards, puts default cards first and marks
 * the chosen card. setSelectedCard reuses the list already published, so it makes no network call.
 */
package com.ixleto.android.activities.paymentmethod.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

class PaymentMethodSelectorViewModel(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val paymentRepository: PaymentRepository,
    private val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {

    /**
     * Written only by updatePaymentMethod, on the main thread that viewModelScope uses by default.
     */
    private val _paymentMethodCards = MutableLiveData<List<CreditCardUIModel>>()
    val paymentMethodCards: LiveData<List<CreditCardUIModel>>
        get() = _paymentMethodCards

    /**
     * Matched against list entries by data-class equality, so every field, not only an id, must
     * match.
     */
    var selectedCard: CreditCardUIModel? = null
        private set

    fun refreshCardFromProfile() {
        loadData()
    }

    private fun loadData() {
        // The flag is read on each refresh, so a flag change takes effect on the next load.
        if (featureManager.isNewPaymentInfoEnabled()) {
            viewModelScope.launch {
                loadCreditCards()
            }
        } else {
            viewModelScope.launch {
                loadProfile()
            }
        }
    }

    /**
     * Recomputes isSelected over the current list; before any load this publishes an empty list.
     */
    fun setSelectedCard(selectedCard: CreditCardUIModel) {
        this.selectedCard = selectedCard
        updatePaymentMethod(_paymentMethodCards.value.orEmpty())
    }

    private suspend fun loadProfile() {
        try {
            val tokenData = getToken()
            profileRepository.getProfile(
                tokenData?.jwt.orEmpty(),
                true
            ).run {
                updatePaymentMethod(creditCards.map { card -> card.toUIModel() })
            }
        } catch (e: Exception) {
            // On failure the LiveData keeps its previous value.
            e.printStackTrace()
        }
    }

    /**
     * Only the flow's final emission counts; an Error becomes an exception that the callers' catch
     * blocks absorb.
     */
    private suspend fun getToken(): MyAccountTokenResponse? = jwtTokenRepository.getJwt(context).last().run {
        when(this) {
            is NetworkResult.Loading -> { null }
            is NetworkResult.Success -> { data as MyAccountTokenResponse }
            is NetworkResult.Error -> { throw IllegalStateException(exception) }
        }
    }

    private suspend fun loadCreditCards() {
        try {
            val tokenData = getToken()
            paymentRepository.getCreditCards(
                tokenData?.jwt.orEmpty(),
                tokenData?.accountGuid.orEmpty(),
                true
            ).run {
                updatePaymentMethod(map { card -> card.toUiModel() })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updatePaymentMethod(
        creditCards: List<CreditCardUIModel>
    ) {
        // sortedBy is stable, so for [B, C default, D expired] the result is [C, B], with B and C
        // keeping their order among non-default cards.
        _paymentMethodCards.value =
            creditCards.filter { !it.isExpired && !it.isAlaskaCard }
                .sortedBy { card -> !card.isDefault }
                .map { card ->
                    card.copy(isSelected = selectedCard == card)
                }
        // Stored with isSelected false so it compares equal to a card later built with isSelected
        // false; the data-class equality used at the check above includes isSelected.
        selectedCard = selectedCard?.copy(isSelected = false)
    }

}
