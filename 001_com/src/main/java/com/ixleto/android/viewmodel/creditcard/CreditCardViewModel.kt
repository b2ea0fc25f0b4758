/*
 * Loads a member's saved credit cards and billing addresses and exposes them to the UI as
 * read-only state flows. On construction it gets a JWT and reads cards from either the payment
 * repository or the profile repository, depending on a feature flag. Every card list goes through
 * setCreditCards, which drops expired and isAlaskaCard cards and puts default cards first.
 * checkPrimaryBillingAddress fetches the cards again and reports whether any has a default billing
 * address. It first resets its two result flows to null, so observers can tell a pending check
 * from a finished one.
 */
package com.ixleto.android.viewmodel.creditcard

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.BillingAddressUIModel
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
import kotlinx.coroutines.launch

class CreditCardViewModel(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val paymentRepository: PaymentRepository,
    private val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {

    private val _billingAddresses = MutableStateFlow<List<BillingAddressUIModel>>(listOf())
    val billingAddresses: StateFlow<List<BillingAddressUIModel>>
        get() = _billingAddresses.asStateFlow()

    private val _creditCards = MutableStateFlow<List<CreditCardUIModel>>(listOf())
    val creditCards: StateFlow<List<CreditCardUIModel>>
        get() = _creditCards.asStateFlow()

    fun hasBillingAddressSaved(): Boolean {
        return _billingAddresses.value.isNotEmpty()
    }

    /**
     * Matches on both id and last four digits. Returns null when the card is not in the filtered
     * list, for example because it has expired.
     */
    fun getExistingCreditCard(existingCard: CreditCardUIModel): CreditCardUIModel? =
        _creditCards.value.find { it.lastFourDigits == existingCard.lastFourDigits && it.id == existingCard.id }

    /**
     * Null means the check has not run or is still in progress; true or false is the result of the
     * last successful checkPrimaryBillingAddress.
     */
    private val _hasPrimaryBillingAddress = MutableStateFlow<Boolean?>(null)
    val hasPrimaryBillingAddress: StateFlow<Boolean?>
        get() = _hasPrimaryBillingAddress.asStateFlow()

    /**
     * Set to true when a check fails and reset to null when the next check starts; it is never set
     * to false.
     */
    private val _creditCardUpdateError = MutableStateFlow<Boolean?>(null)
    val creditCardUpdateError: StateFlow<Boolean?>
        get() = _creditCardUpdateError.asStateFlow()

    // Runs after all state flows are initialized
    init {
        // Load failures are only printed, so both lists stay empty.
        loadData()
    }

    fun checkPrimaryBillingAddress() {
        viewModelScope.launch {
            try {
                // Cleared before fetching so an earlier result is not read as the answer to this
                // check.
                _hasPrimaryBillingAddress.value = null
                _creditCardUpdateError.value = null
                val jwtToken = getToken()
                // Uses the same source choice as loadData. The payment call passes refresh as
                // false, while the profile call passes true as its second argument.
                val newCreditCards = if (featureManager.isNewPaymentInfoEnabled()) {
                    val isPrimaryCard = true
                    paymentRepository
                        .getCreditCards(
                            jwtToken = jwtToken?.jwt.orEmpty(),
                            memberId = jwtToken?.accountGuid.orEmpty(),
                            refresh = !isPrimaryCard
                        )
                        .map { it.toUiModel() }
                } else {
                    profileRepository.getProfile(
                        jwtToken?.jwt.orEmpty(),
                        true,
                    ).creditCards
                        .map { it.toUIModel() }
                }
                // Computed from the unfiltered list, so an expired card with a default billing
                // address still gives true.
                val hasPrimaryBillingAddress = newCreditCards.any { it.billingAddress.isDefault }
                setCreditCards(newCreditCards)
                _hasPrimaryBillingAddress.value = hasPrimaryBillingAddress
            } catch (e: Exception) {
                _creditCardUpdateError.value = true
                e.printStackTrace()
            }
        }
    }

    fun clearProfile() {
        viewModelScope.launch {
            profileRepository.deleteSavedProfile()
        }
    }

    private fun loadData() {
        if (featureManager.isNewPaymentInfoEnabled()) {
            viewModelScope.launch { loadCreditCards() }
        } else {
            viewModelScope.launch { loadProfile() }
        }
    }

    private suspend fun loadProfile() {
        try {
            val jwtToken = getToken()
            val profile = profileRepository.getProfile(jwtToken?.jwt.orEmpty(), false)

            setCreditCards(profile.creditCards.map { it.toUIModel() })
            setBillingAddress(profile.billingAddresses.map { it.toUIModel() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Waits for the flow to finish and uses only its last emission. If that emission is Loading,
     * the result is null, and callers then send empty strings for the jwt and member id.
     */
    private suspend fun getToken(): MyAccountTokenResponse? =
        when (val result = jwtTokenRepository.getJwt(context).last()) {
            is NetworkResult.Loading -> null
            is NetworkResult.Success -> result.data
            is NetworkResult.Error -> throw IllegalStateException(result.exception)
        }

    private suspend fun loadCreditCards() {
        try {
            val token = getToken()
            val creditCards = paymentRepository.getCreditCards(
                jwtToken = token?.jwt.orEmpty(),
                memberId = token?.accountGuid.orEmpty()
            ).map {
                it.toUiModel()
            }
            setCreditCards(creditCards)
            // Addresses are taken one per card from the unfiltered list, so they can include
            // duplicates and addresses of expired cards.
            setBillingAddress(creditCards.map { it.billingAddress })
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun setBillingAddress(billingAddress: List<BillingAddressUIModel>) {
        _billingAddresses.value = billingAddress
    }

    /**
     * Sorting on !isDefault puts false before true, so default cards come first, and the stable
     * sort keeps the order within each group. For example, [A non-default, B default] becomes [B,
     * A].
     */
    private fun setCreditCards(creditCards: List<CreditCardUIModel>) {
        _creditCards.value = creditCards
            .filterNot { it.isExpired || it.isAlaskaCard }
            .sortedBy { !it.isDefault }
    }
}
