package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.viewmodel.foodsummary.FoodSummaryViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FoodSummaryViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Same dependency set and order as the payment method selector: profile, JWT token, payment,
     * feature manager, Application. Nothing is taken from [parameters].
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        FoodSummaryViewModel(
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<PaymentRepository>(),
            scope.get<FeatureManager>(),
            scope.get<Application>(),
        )
}
