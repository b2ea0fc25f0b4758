/*
 * Loads the user's billing addresses once, when the view model is created, and exposes them as a
 * read-only state flow that starts as an empty list. A feature flag picks the source: addresses
 * taken from saved credit cards, or those stored on the profile. Both paths fetch a token through
 * getToken first, map the records to UI models and replace the whole list. Any exception is
 * printed and leaves the current list unchanged.
 */
package com.ixleto.android.activities.addbillingaddress.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.BillingAddressUIModel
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

class BillingAddressSelectorViewModel(
    application: Application,
    private val profileRepository: ProfileRepository,
    private val paymentRepository: PaymentRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val featureManager: FeatureManager
) : BaseViewModel(
    application
) {

    /**
     * Observers see this empty list until a load succeeds, and keep seeing it if the load fails.
     */
    private val _billingAddresses = MutableStateFlow(listOf<BillingAddressUIModel>())
    val billingAddresses: StateFlow<List<BillingAddressUIModel>>
        get() = _billingAddresses.asStateFlow()

    init {
        loadData()
    }

    private fun loadData() {
        // The flag is read only here, at construction, so changing it later does not reload from
        // the other source.
        if (featureManager.isNewPaymentInfoEnabled()) {
            viewModelScope.launch {
                getBillingAddressesFromPaymentMethod()
            }
        } else {
            viewModelScope.launch {
                getBillingAddressesFromProfile()
            }
        }
    }


    private suspend fun getBillingAddressesFromProfile() {
        try {
            // A null token, which getToken returns for a final Loading state, is sent as empty
            // strings rather than skipping the request.
            getToken().let { res ->
                profileRepository.getProfile(res?.jwt ?: "", false).also { profile ->
                    val billingAddress = profile.billingAddresses
                        .map {
                            it.toUIModel()
                        }
                    setBillingAddress(billingAddress)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    private suspend fun getBillingAddressesFromPaymentMethod() {
        try {
            getToken().let { res ->
                paymentRepository.getCreditCards(res?.jwt ?: "", res?.accountGuid ?: "")
                    .map { card ->
                        card.toUiModel()
                    }.map {
                        // Cards often share one address, so duplicates are dropped by id and then
                        // by formatted text. Two cards at id 5 and a third at id 7 with the same
                        // text leave one entry, the first one kept.
                        it.billingAddress
                    }.distinctBy {
                        it.id
                    }.distinctBy { it.formatBillingAddress().toString() }.also { billingAddress ->
                        setBillingAddress(billingAddress)
                    }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private suspend fun getToken(): MyAccountTokenResponse? {
        // last() waits for the flow to complete and looks only at its final emission. An Error
        // becomes an exception that the callers catch.
        return when (val value = jwtTokenRepository.getJwt(context).last()) {
            is NetworkResult.Error -> {
                throw IllegalStateException(value.exception)
            }

            is NetworkResult.Loading -> {
                null
            }

            is NetworkResult.Success -> {
                value.data
            }
        }

    }


    private fun setBillingAddress(list: List<BillingAddressUIModel>) {
        _billingAddresses.value = list
    }

}
