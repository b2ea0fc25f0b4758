/*
 * Follows a same-day change flow that runs in a web page by reading the URLs it visits. Each URL
 * passed to handleScreenChanged is mapped to a SameDayChangeScreen step, and each URL passed to
 * handleSdcResult may record a final success or error. getPostData builds the form body that
 * carries the booking details. loadSameDayChangeAuthCookies publishes the start URL through a
 * state flow for observers.
 */
package com.ixleto.android.activities.samedaychange

import android.webkit.CookieManager

import androidx.lifecycle.ViewModel

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.NetworkConfigUtilWrapper

import java.net.URLEncoder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SameDayChangeViewModel(
    private val confirmationCode: String,
    private val lastName: String,
    private val jwtTokenRepository: JwtTokenRepository,
    private val userRepository: UserRepository,
    private val networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    private val cookieManager: CookieManager = CookieManager.getInstance(),
    private val alaskaApplication: AlaskaApplication = AlaskaApplication.getInstance(),
) : ViewModel() {

    /**
     * Read from the network config on first use only, so later loads publish the same string
     * again.
     */
    private val sameDayChangeUrl by lazy {
        buildSameDayChangeSiteUrl()
    }

    fun buildSameDayChangeSiteUrl(): String = networkConfigUtilWrapper.sameDayChangeUrl

    /**
     * Starts empty and holds the start URL only after loadSameDayChangeAuthCookies runs.
     */
    private val _sameDayChangeUrlStateFlow = MutableStateFlow("")
    val sameDayChangeUrlStateFlow = _sameDayChangeUrlStateFlow.asStateFlow()

    /**
     * Becomes true the first time a payment URL is seen, and nothing here sets it back to false.
     */
    private val _isPaymentShown: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPaymentShown = _isPaymentShown.asStateFlow()

    private val _sameDayChangeScreen: MutableStateFlow<SameDayChangeScreen> = MutableStateFlow(SameDayChangeScreen.OPTION)
    val sameDayChangeScreen = _sameDayChangeScreen.asStateFlow()

    /**
     * Null until handleSdcResult sees a success or failure marker.
     */
    private val _sameDayChangeResult = MutableStateFlow<Result<Any, CustomNetworkError>?>(null)
    val sameDayChangeResult get() = _sameDayChangeResult.asStateFlow()

    fun loadSameDayChangeAuthCookies() {
        _sameDayChangeUrlStateFlow.value = sameDayChangeUrl
    }

    /**
     * Builds a URL-encoded form body. For example, code ABC123 and last name O Neil give
     * confirmationCode=ABC123&lastName=O+Neil&source=app.
     */
    fun getPostData(): ByteArray {
        val confirmationCodeParam = "confirmationCode=" + URLEncoder.encode(confirmationCode, "UTF-8")
        val lastNameParam = "&lastName=" + URLEncoder.encode(lastName, "UTF-8")
        val sourceParam = "&source=" + URLEncoder.encode("app", "UTF-8")
        val postData = confirmationCodeParam + lastNameParam + sourceParam
        return postData.toByteArray()
    }

    /**
     * Checks the markers case-insensitively in this order, and the first match wins. A URL holding
     * both #selection and /payment maps to SUMMARY, and a URL with no marker falls back to OPTION.
     */
    fun handleScreenChanged(url: String) {
        val screen = when {
            url.contains(SELECTION, true) -> SameDayChangeScreen.SUMMARY
            url.contains(PAYMENT, true) -> {
                _isPaymentShown.value = true
                SameDayChangeScreen.PAYMENT
            }
            url.contains(SDC_PAYMENT_SUCCESS_REDIRECT_URL, true) -> SameDayChangeScreen.PAYMENT_SUCCESS
            else -> SameDayChangeScreen.OPTION
        }

        // Writes only when the step actually changes.
        if (screen != _sameDayChangeScreen.value) {
            _sameDayChangeScreen.value = screen
        }
    }

    /**
     * A URL that matches no marker leaves the last recorded result as it is.
     */
    fun handleSdcResult(url: String) {
        when {
            url.contains(SUCCESS_REDIRECT_URL, true) || url.contains(SDC_CONFIRMATION_REDIRECT_URL, true) -> {
                _sameDayChangeResult.value = Result.Success(Any())
            }
            url.contains(PAYMENT_FAILURE_REDIRECT_URL, true) -> {
                _sameDayChangeResult.value = Result.Error(CustomNetworkError.UNKNOWN)
            }
        }
    }

    companion object {
        private const val SELECTION = "#selection"
        private const val SDC_PAYMENT_SUCCESS_REDIRECT_URL = "#payment-validation"
        private const val PAYMENT_FAILURE_REDIRECT_URL = "#payment-issue"
        private const val SUCCESS_REDIRECT_URL = "#confirmation"
        private const val SDC_CONFIRMATION_REDIRECT_URL = "sdc-confirmation"
        private const val PAYMENT = "/payment"
    }
}
