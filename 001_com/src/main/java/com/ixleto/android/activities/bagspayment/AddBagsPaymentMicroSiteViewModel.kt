/*
 * Supplies the add-bags payment screen with its view model by passing every dependency unchanged
 * to PaymentMicroSiteViewModel, which holds all the behaviour. The payment parameter arrives
 * already built, as a PaymentUrl from AddBagsPaymentMicroSiteActivity.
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
 * cookieManager defaults to CookieManager.getInstance(), so callers may leave it out or pass their
 * own. The other six arguments have no defaults and must be supplied.
 */
class AddBagsPaymentMicroSiteViewModel(
    paymentParam: PaymentMicroSiteParam,
    userRepository: UserRepository,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    cookieManager: CookieManager = CookieManager.getInstance(),
    authViewModel: AuthViewModel,
    featureManager: FeatureManager,
    jwtTokenRepository: JwtTokenRepository
) : PaymentMicroSiteViewModel(
    paymentParam = paymentParam,
    userRepository = userRepository,
    networkConfigUtilWrapper = networkConfigUtilWrapper,
    cookieManager = cookieManager,
    authViewModel = authViewModel,
    featureManager = featureManager,
    jwtTokenRepository = jwtTokenRepository
)
