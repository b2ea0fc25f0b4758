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
     * models. No p2 parameters are consumed.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        BillingAddressSelectorViewModel(
            p1.get<Application>(),
            p1.get<ProfileRepository>(),
            p1.get<PaymentRepository>(),
            p1.get<NewJwtTokenRepository>(),
            p1.get<FeatureManager>(),
        )
}
