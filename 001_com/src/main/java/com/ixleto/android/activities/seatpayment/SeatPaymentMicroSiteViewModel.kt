/*
 * Specializes the shared payment micro-site view model for seat payments: it wraps the given cart
 * id in PaymentMicroSiteParam.CartId and hands every other dependency to PaymentMicroSiteViewModel
 * unchanged, so the parent alone drives the flow.
 */
package com.ixleto.android.activities.seatpayment

import android.webkit.CookieManager
import com.ixleto.android.activities.payment.PaymentMicroSiteParam
import com.ixleto.android.activities.payment.PaymentMicroSiteViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel

/**
 * Declares no members of its own; cookieManager defaults to the process-wide WebView CookieManager
 * singleton, so a caller such as a test can pass another instance.
 */
class SeatPaymentMicroSiteViewModel(
    cartId: String,
    userRepository: UserRepository,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    cookieManager: CookieManager = CookieManager.getInstance(),
    authViewModel: AuthViewModel,
    featureManager: FeatureManager,
    jwtTokenRepository: JwtTokenRepository
) : PaymentMicroSiteViewModel(
    paymentParam = PaymentMicroSiteParam.CartId(cartId),
    userRepository = userRepository,
    networkConfigUtilWrapper = networkConfigUtilWrapper,
    cookieManager = cookieManager,
    authViewModel = authViewModel,
    featureManager = featureManager,
    jwtTokenRepository = jwtTokenRepository
)
