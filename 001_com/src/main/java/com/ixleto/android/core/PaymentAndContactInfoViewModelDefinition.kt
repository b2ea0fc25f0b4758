/*
 * Creates a PaymentAndContactInfoViewModel for Koin from six scope bindings: the Application, the
 * profile, JWT token and payment repositories, the feature manager and the connectivity
 * repository.
 */
package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentAndContactInfoViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Application comes first here, unlike in the payment method selector, and
     * ConnectivityRepository is resolved only in this definition; each get resolves in argument
     * order, the parameters are ignored, and any unbound type throws before construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        PaymentAndContactInfoViewModel(
            scope.get<Application>(),
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<PaymentRepository>(),
            scope.get<FeatureManager>(),
            scope.get<ConnectivityRepository>(),
        )
}
