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
     * feature manager, Application. Nothing is taken from p2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        FoodSummaryViewModel(
            p1.get<ProfileRepository>(),
            p1.get<NewJwtTokenRepository>(),
            p1.get<PaymentRepository>(),
            p1.get<FeatureManager>(),
            p1.get<Application>(),
        )
}
