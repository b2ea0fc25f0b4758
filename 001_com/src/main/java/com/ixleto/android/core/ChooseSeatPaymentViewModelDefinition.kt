package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.viewmodel.chooseseatpayment.ChooseSeatPaymentViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChooseSeatPaymentViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Profile, JWT token, payment and feature manager resolve before Application, matching the
     * constructor. Parameters supplied at injection time via [parameters] are ignored, so per-screen values
     * cannot reach this view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        ChooseSeatPaymentViewModel(
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<PaymentRepository>(),
            scope.get<FeatureManager>(),
            scope.get<Application>(),
        )
}
