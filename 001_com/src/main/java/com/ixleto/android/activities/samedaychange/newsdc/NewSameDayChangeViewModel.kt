/*
 * Drives the same-day-change web flow by publishing states on a flow that starts as null. The
 * screen first posts the encoded confirmation code, last name and source to the change URL. As the
 * page redirects, shouldNotLoadUrl turns payment-site URLs into a payment state carrying the cart
 * id, and shouldLoadUrl marks success on reaching the reservation page. The unavailable page is
 * the change URL with a fixed query, which isReservationUnavailableLink matches exactly.
 */
package com.ixleto.android.activities.samedaychange.newsdc

import androidx.lifecycle.ViewModel
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NewSameDayChangeViewModel(
    private val confirmationCode: String,
    private val lastName: String,
    private val networkConfigUtilWrapper: NetworkConfigUtilWrapper
) : ViewModel() {
    /**
     * Set from outside. While true, payment URLs still report a match in shouldNotLoadUrl, but no
     * new ProceedToPayment state is emitted.
     */
    var isPaymentOpen = false

    private val _newSameDayChangeState = MutableStateFlow<NewSameDayChangeState?>(null)
    val newSameDayChangeState: StateFlow<NewSameDayChangeState?> = _newSameDayChangeState.asStateFlow()

    fun loadSameDayChangeWebViewState() {
        _newSameDayChangeState.value = NewSameDayChangeState.LoadSameDayChangeWebView(
            networkConfigUtilWrapper.sameDayChangeUrl,
            getPostData().toByteArray()
        )
    }

    fun loadUpdatedFlightDetailsState(loadSuccessfulPaymentUrl: String) {
        if (loadSuccessfulPaymentUrl.isNotBlankOrEmpty()) {
            _newSameDayChangeState.value =
                NewSameDayChangeState.LoadUpdatedFlightDetails(loadSuccessfulPaymentUrl)
        }
    }

    fun loadReservationUnavailableState() {
        _newSameDayChangeState.value = NewSameDayChangeState.LoadReservationUnavailable(
            "${networkConfigUtilWrapper.sameDayChangeUrl}?$SDC_PAYMENT_UNAVAILABLE_URL",
            getPostData().toByteArray()
        )
    }

    fun getPostData(): String {
        // Produces confirmationCode=...&lastName=...&source=app; encoding the literal app leaves
        // it unchanged.
        return "confirmationCode=" + URLEncoder.encode(confirmationCode, "UTF-8") + "&" +
                "lastName=" + URLEncoder.encode(lastName, "UTF-8") + "&" +
                "source=" + URLEncoder.encode("app", "UTF-8")
    }

    fun shouldNotLoadUrl(redirectUrl: String): Boolean {
        // The return value reflects only this match. The state change below also needs
        // isPaymentOpen to be false.
        val result = redirectUrl.contains(networkConfigUtilWrapper.paymentMicroSiteBaseUrl)

        if (result && !isPaymentOpen) {
            _newSameDayChangeState.value = NewSameDayChangeState.ProceedToPayment(getCartId(redirectUrl))
        }

        return result
    }

    /**
     * Sets the success state when the redirect reaches the reservation page.
     * @return always true.
     */
    fun shouldLoadUrl(redirectUrl: String): Boolean {
        val textToVerify = networkConfigUtilWrapper.reservationSiteBaseUrl + "reservation"
        val result = redirectUrl.contains(textToVerify)

        if (result) {
            _newSameDayChangeState.value = NewSameDayChangeState.SameDayChangeSuccess
        }

        return true
    }

    fun getCartId(url: String): String {
        val paymentMicroSiteBaseUrl = networkConfigUtilWrapper.paymentMicroSiteBaseUrl
        // The check ignores case, but substringAfter does not. For base B and URL B followed by
        // cart42?x=1, the result is cart42?x=1. A URL without the base yields an empty string.
        return if (url.contains(paymentMicroSiteBaseUrl, ignoreCase = true))
            url.substringAfter(paymentMicroSiteBaseUrl)
        else ""
    }

    /**
     * Compare the incoming URL to the same-day-change URL for unavailability.
     * @return true if they match, false otherwise.
     */
    fun isReservationUnavailableLink(url: String): Boolean {
        // Exact string equality, so extra query parameters or a fragment make this false.
        return url == "${networkConfigUtilWrapper.sameDayChangeUrl}?$SDC_PAYMENT_UNAVAILABLE_URL"
    }

    companion object {
        private const val SDC_PAYMENT_UNAVAILABLE_URL = "case=unavail"
    }
}
