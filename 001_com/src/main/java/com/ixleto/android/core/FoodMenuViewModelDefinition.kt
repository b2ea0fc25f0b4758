/*
 * Creates a FoodMenuViewModel for Koin from the profile and JWT token repositories, the feature
 * manager and the Application.
 */
package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.viewmodel.foodmenu.FoodMenuViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FoodMenuViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Unlike the food summary definition, this one resolves no PaymentRepository; the parameters
     * are unread, and Application is fetched last to match the constructor order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        FoodMenuViewModel(
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<FeatureManager>(),
            scope.get<Application>(),
        )
}
