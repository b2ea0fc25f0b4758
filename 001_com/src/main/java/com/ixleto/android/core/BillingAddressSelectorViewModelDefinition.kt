package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.addbillingaddress.viewmodel.BillingAddressSelectorViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BillingAddressSelectorViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Order here is Application, profile, payment, then JWT token repository, with
     * PaymentRepository ahead of NewJwtTokenRepository, unlike the neighbouring payment view
     * models. Nothing in [parameters] is consumed.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        BillingAddressSelectorViewModel(
            scope.get<Application>(),
            scope.get<ProfileRepository>(),
            scope.get<PaymentRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<FeatureManager>(),
        )
}
