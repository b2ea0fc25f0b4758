/*
 * Builds the address of an in-app payment page, publishes it as UI state with an optional
 * Authorization header, and classifies redirect URLs as success, error or unavailable.
 * loadPaymentMicroSiteAuthHeaders picks the path. A signed-in user triggers a token request and
 * then a collector that republishes state for each non-null token. A signed-out user gets state
 * with no header at once. Until one of these runs, the state holds an empty URL, and clearing the
 * view model wipes the cookie store.
 */
package com.ixleto.android.activities.payment

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.log
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

open class PaymentMicroSiteViewModel(
    private val paymentParam: PaymentMicroSiteParam,
    private val userRepository: UserRepository,
    internal val networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    private val cookieManager: CookieManager = CookieManager.getInstance(),
    private val authViewModel: AuthViewModel,
    private val featureManager: FeatureManager,
    private val jwtTokenRepository: JwtTokenRepository,
) : ViewModel() {

    /**
     * Lazy, so the address is built once, on the first state update, through the open builder,
     * which subclasses may override.
     */
    private val paymentMicroSiteUrl by lazy { buildPaymentMicroSiteUrl() }

    private val _paymentMicroSiteUiStateFlow: MutableStateFlow<PaymentMicroSiteUiState> =
        MutableStateFlow(PaymentMicroSiteUiState(""))
    val paymentMicroSiteUiStateFlow: StateFlow<PaymentMicroSiteUiState> = _paymentMicroSiteUiStateFlow.asStateFlow()

    open fun isPaymentSuccessfulUrl(url: String): Boolean {
        // Substring match, so a redirect carrying extra query parameters after the marker still
        // counts.
        return url.contains(SUCCESS_PAYMENT_REDIRECT_URL)
    }

    open fun isPaymentErrorUrl(url: String): Boolean {
        return url.contains(ERROR_PAYMENT_REDIRECT_URL)
    }

    open fun isPaymentUnavailableUrl(url: String): Boolean {
        return url.contains(UNAVAILABLE_PAYMENT_REDIRECT_URL)
    }

    fun loadPaymentMicroSiteAuthHeaders() {
        // A signed-in user gets no state until the token flow emits a non-null value; there is no
        // header-less fallback on this path.
        if (userRepository.isSignedIn()) {
            authViewModel.getAccessToken()
            observeOktaAuth0Token()
        } else {
            updatePaymentMicroSiteUiStateWithHeaders()
        }
    }

    // Applies every non-null access token emitted by the auth view model as the request header.
    internal fun observeOktaAuth0Token() {
        // Each call launches another collector, so calling twice leaves two collectors writing the
        // same state; both stop when viewModelScope is cancelled.
        viewModelScope.launch {
            authViewModel.accessToken.collect { token ->
                token?.let { tokenNotNull -> updatePaymentMicroSiteUiStateWithHeaders(tokenNotNull) }
            }
        }
    }

    open fun buildPaymentMicroSiteUrl(): String = when (paymentParam) {
        is PaymentMicroSiteParam.CartId -> {
            // Plain concatenation with no separator added, e.g. base ending in "/cart/" plus id
            // "42" gives ".../cart/42".
            networkConfigUtilWrapper.paymentMicroSiteBaseUrl + paymentParam.cartId
        }

        is PaymentMicroSiteParam.PaymentUrl -> paymentParam.paymentUrl
    }

    override fun onCleared() {
        // Clears every cookie in the CookieManager instance passed in, which by default is the
        // app-wide one.
        cookieManager.removeAllCookies {
            log("COOKIE", "Cookies removed: $it")
        }
        super.onCleared()
    }

    internal fun updatePaymentMicroSiteUiStateWithHeaders(token: String? = null) {
        var mapHeader = mapOf<String, String>()
        // A null or blank token such as "  " leaves the map empty; any other token is used
        // verbatim, with no scheme prefix added.
        token?.takeIf { it.isNotBlank() }?.let {
            mapHeader = mapOf(Pair("Authorization", it))
        }
        _paymentMicroSiteUiStateFlow.value = PaymentMicroSiteUiState(
            paymentMicroSiteUrl,
            mapHeader
        )
    }

    companion object {
        private const val SUCCESS_PAYMENT_REDIRECT_URL = "https://www.carrier.example/?complete"
        private const val ERROR_PAYMENT_REDIRECT_URL = "https://www.carrier.example/?error"
        private const val UNAVAILABLE_PAYMENT_REDIRECT_URL =
            "https://www.carrier.example/?unavailable"
    }
}
