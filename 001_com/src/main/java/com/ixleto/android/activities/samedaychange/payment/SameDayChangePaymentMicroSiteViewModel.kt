/*
 * Decides which loaded page URLs mean a same-day-change payment succeeded, failed or hit an
 * unavailable item. It builds the shared payment micro-site view model with the cart id wrapped as
 * a cart parameter, and overrides only the three URL checks. Each check needs the URL to contain
 * both the configured same-day-change URL and a fixed path fragment.
 */
package com.ixleto.android.activities.samedaychange.payment

import android.webkit.CookieManager

import com.ixleto.android.activities.payment.PaymentMicroSiteParam
import com.ixleto.android.activities.payment.PaymentMicroSiteViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel

/**
 * The cookie manager defaults to the process-wide WebView instance, so callers pass one only to
 * supply a different manager.
 */
class SameDayChangePaymentMicroSiteViewModel(
    cartId: String,
    userRepository: UserRepository,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    cookieManager: CookieManager = CookieManager.getInstance(),
    authViewModel: AuthViewModel,
    featureManager: FeatureManager,
    jwtTokenRepository: JwtTokenRepository
) : PaymentMicroSiteViewModel(
    PaymentMicroSiteParam.CartId(cartId),
    userRepository,
    networkConfigUtilWrapper,
    cookieManager,
    authViewModel,
    featureManager,
    jwtTokenRepository
) {

    companion object {
        private const val SAME_DAY_CHANGE_PAYMENT_SUCCESS_URL_PATH = "payment-validation"
        private const val SAME_DAY_CHANGE_PAYMENT_FAILED_URL_PATH = "payment-issue"
        /**
         * Matched as a plain substring, so any same-day-change URL containing these letters
         * anywhere counts as unavailable.
         */
        private const val SAME_DAY_CHANGE_PAYMENT_UNAVAILABLE_ITEM_URL_PATH = "unavail"
    }


    /**
     * These are substring tests, not path parsing: the same-day-change URL followed by
     * /payment-validation returns true, while the same path on another host returns false.
     */
    override fun isPaymentSuccessfulUrl(url: String) =
        url.contains(networkConfigUtilWrapper.getSameDayChangeUrl()) && url.contains(
            SAME_DAY_CHANGE_PAYMENT_SUCCESS_URL_PATH
        )

    override fun isPaymentErrorUrl(url: String) =
        url.contains(networkConfigUtilWrapper.getSameDayChangeUrl()) && url.contains(
            SAME_DAY_CHANGE_PAYMENT_FAILED_URL_PATH
        )

    override fun isPaymentUnavailableUrl(url: String) =
        url.contains(networkConfigUtilWrapper.getSameDayChangeUrl()) && url.contains(
            SAME_DAY_CHANGE_PAYMENT_UNAVAILABLE_ITEM_URL_PATH
        )
}
