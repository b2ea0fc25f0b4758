/*
 * Constructs a CreditCardViewModel for Koin from five scope bindings: the profile, JWT token and
 * payment repositories, the feature manager and the Application.
 */
package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.viewmodel.creditcard.CreditCardViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CreditCardViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Arguments are evaluated left to right, so dependencies resolve in constructor order with
     * Application last; the parameters stay unused, and a missing binding stops creation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        CreditCardViewModel(
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<PaymentRepository>(),
            scope.get<FeatureManager>(),
            scope.get<Application>(),
        )
}
