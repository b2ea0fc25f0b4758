/*
 * Builds the cart-based payment view model. The raw cart ID from BagsPaymentMicroSiteActivity is
 * wrapped in PaymentMicroSiteParam.CartId and handed, along with every other dependency unchanged,
 * to PaymentMicroSiteViewModel, which holds all the behaviour.
 */
package com.ixleto.android.activities.bagspayment

import android.webkit.CookieManager

import com.ixleto.android.activities.payment.PaymentMicroSiteParam
import com.ixleto.android.activities.payment.PaymentMicroSiteViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel

/**
 * Taking a plain String lets the activity pass its intent extra straight through parametersOf, and
 * an empty cartId is wrapped as it is. cookieManager defaults to CookieManager.getInstance().
 */
class BagsPaymentMicroSiteViewModel(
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
