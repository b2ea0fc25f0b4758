/*
 * Builds a PaymentMethodSelectorViewModel for Koin from the profile, JWT token and payment
 * repositories, the feature manager and the Application.
 */
package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.paymentmethod.viewmodel.PaymentMethodSelectorViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentMethodSelectorViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The five dependencies resolve in constructor order with Application last, the same order the
     * credit card and food summary definitions use; the parameters are never read, so per-screen
     * values cannot be passed in.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        PaymentMethodSelectorViewModel(
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<PaymentRepository>(),
            scope.get<FeatureManager>(),
            scope.get<Application>(),
        )
}
