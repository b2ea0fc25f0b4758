/*
 * Runs the add-bags flow: the screen sends intents to dispatch, and every result lands in one
 * state flow that it observes. A bag request goes through processAddBagRequest, which saves the
 * cart to storage and calls the bags service. If payment is required, the reply sets a payment URL
 * and a pending micro-site flag. After the micro-site reports success, the stored request is sent
 * again to notify that the bags are paid. CheckFailedFinalStep rebuilds a request from the stored
 * cart so an unfinished final notification can run again. Errors and the loading flag share the
 * same state.
 */
package com.ixleto.android.views.checkedbags

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import interfaces.BagsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import models.addBags.AddBagsRequest
import models.exceptions.ApiException

class AddBagsViewModel(
    private val bagsService: BagsService,
    private val cartStorage: CartStorage
) : ViewModel() {

    /**
     * Every branch changes state only through update copies, and observers get a read-only view
     * through state.
     */
    private val _state: MutableStateFlow<AddBagsState> = MutableStateFlow(AddBagsState())
    val state: StateFlow<AddBagsState>
        get() = _state.asStateFlow()

    fun dispatch(intent: AddBagsViewIntent) {
        when (intent) {
            is AddBagsViewIntent.RequestAddBag -> {
                viewModelScope.launch {
                    Log.d("AddBagsViewModel", "Step 1: Processing add bag request: ${intent.request}")
                    // The analytics are stored before the request is processed, so they are
                    // already in state when any payment or success step reads it.
                    _state.update{ it.copy(postPaymentAnalytics = intent.analytics)}
                    processAddBagRequest(intent.request)
                }
            }

            AddBagsViewIntent.ProcessMicroSitePayment -> {
                Log.d("AddBagsViewModel", "Step 2: Processing payment on micro-site")
                // Only flags change here, because processAddBagRequest has already put the payment
                // URL into state before dispatching this intent.
                _state.update { it.copy(pendingMicroSiteProcessing = true, isLoading  = false) }
            }

            is AddBagsViewIntent.MicroSitePaymentSuccess -> {
                viewModelScope.launch {
                    // The payment URL and pending flag are cleared first, so the micro-site is not
                    // opened again while the stored request is re-sent.
                    _state.update { it.copy(pendingMicroSiteProcessing = false, paymentUrl = null, isLoading  = false) }
                    // This request was saved by the payment branch with empty passenger lists and
                    // the returned cart id, so sending it again acts as the paid-bags
                    // notification.
                    _state.value.request?.let {
                        Log.d("AddBagsViewModel", "Step 3.a: Payment successful, notify bags paid for: $it")
                        processAddBagRequest(it)
                    }
                }
            }

            is AddBagsViewIntent.FinalStepPaidBagsNotificationSuccess -> {
                Log.d("AddBagsViewModel", "Step 4 (final): Payment successful on micro-site")
                _state.update { it.copy(isPaymentConfirmFromAddBagsSuccess = true, isLoading  = false) }
            }

            is AddBagsViewIntent.MicroSitePaymentFailure -> {
                Log.d("AddBagsViewModel", "Step 3.b: Payment failed on micro-site")
                // The request is kept in state, so only the error, URL and pending flags reset.
                _state.update {
                    it.copy(
                        error = intent.message,
                        isPaymentConfirmFromAddBagsSuccess = false,
                        pendingMicroSiteProcessing = false,
                        paymentUrl = null,
                        isLoading  = false
                    )
                }
            }

            AddBagsViewIntent.CheckFailedFinalStep -> {
                viewModelScope.launch {
                    // take(1) ends the stored cart flow after its current value, which is null
                    // when no cart is stored, so the check is skipped then.
                    val cartData = cartStorage.cart.take(1).singleOrNull()
                    Log.d("AddBagsViewModel", "Checking for failed final step: $cartData")
                    cartData?.let {
                        // A stored cart with an empty id means no notification is waiting, so
                        // nothing is sent.
                        if (cartData.cartId.isNotEmpty()) {
                            Log.d("AddBagsViewModel", "Found pending cart id: $cartData for notif")
                            _state.update {
                                it.copy(
                                    request = AddBagsRequest(
                                        cardId = cartData.cartId,
                                        confirmationCode = cartData.confirmationCode,
                                        departureAirportCode = cartData.departureAirportCode,
                                        lastName = cartData.lastName,
                                        passengerBags = emptyList(),
                                        passengers = emptyList(),
                                        8
                                    )
                                )
                            }
                            // The request just written to state is read back and sent like a
                            // notification after payment.
                            _state.value.request?.let { processAddBagRequest(it) }
                        }
                    }
                }
            }
        }
    }
    /**
     * One service call drives the outcome. A thrown error sets the error text, and a reply's
     * errorDetails takes priority over its other fields. A payment-required reply hands off to the
     * micro-site, and an empty redirect with no cart id counts as final success.
     */
    private suspend fun processAddBagRequest(request: AddBagsRequest) {
        _state.update {
            // A null cardId is saved as an empty string, which CheckFailedFinalStep later treats
            // as nothing pending. The save sits inside the update lambda, which update may run
            // again if state changes at the same time.
            saveCartData(CartData(request.cardId?: "", request.confirmationCode, request.departureAirportCode, request.lastName))
            it.copy(request = request, isLoading = true)
        }
        // The !! turns a null reply into an exception, which ends in the else branch below with an
        // empty error string.
        val result =  runCatching { bagsService.addBags(request)!! }
        result.exceptionOrNull()?.let { exception ->
            when (exception) {
                is ApiException -> {
                    Log.d("AddBagsViewModel", "Step api error: ${exception.error.message}")
                    _state.update {
                        it.copy(
                            error = exception.error.message,
                            isLoading = false,
                        )
                    }
                }
                else -> {
                    Log.e("AddBagsViewModel", "Step api error: ${exception.message}")
                    _state.update {
                        it.copy(
                            error = "",
                            isLoading = false,
                        )
                    }
                }
            }
        }
        if (result.isSuccess) {
            val bagsResponse = result.getOrThrow()
            val error = bagsResponse.errorDetails
            if (error != null) {
                Log.d("AddBagsViewModel", "Step 1: Adding bags response error: ${error.message}")
                _state.update {
                    it.copy(
                        error = error.message,
                        isLoading = false,
                    )
                }
            } else if (bagsResponse.isPaymentRequired) {
                val paymentUrl = bagsResponse.paymentRedirectUrl
                // If the reply has no cart id, the request's own id is kept. For example, a null
                // reply id with request id "A" stores "A".
                val cartId = bagsResponse.cartId ?: request.cardId
                _state.update {
                    it.copy(
                        request = request.copy(
                            cardId = cartId,
                            passengers = listOf(),
                            passengerBags = listOf()
                        ),
                        error = null,
                        isPaymentConfirmFromAddBagsSuccess = false,
                        paymentUrl = paymentUrl,
                        isLoading = false
                    )
                }
                // This call runs straight away inside the current coroutine, so the pending flag
                // is set before this function returns.
                dispatch(AddBagsViewIntent.ProcessMicroSitePayment)
            } else if (bagsResponse.paymentRedirectUrl.isEmpty()) {
                val cartId = bagsResponse.cartId
                // An empty redirect with a null or empty cart id means nothing is left to pay. An
                // empty redirect with a cart id present only stops loading.
                if (cartId.isNullOrEmpty()) {
                    _state.update {
                        it.copy(
                            request = null,
                            error = null,
                            isPaymentConfirmFromAddBagsSuccess = true,
                            paymentUrl = null,
                            isLoading = false
                        )
                    }
                    dispatch(AddBagsViewIntent.FinalStepPaidBagsNotificationSuccess)
                } else {
                    _state.update { it.copy(isLoading = false) }
                }
            }
        }
    }
    /**
     * The save is launched on its own, so the service call in processAddBagRequest can start
     * before storage has finished writing.
     */
    fun saveCartData(cartData: CartData?) {
        viewModelScope.launch {
            cartStorage.saveCart(cartData)
        }
    }
}
