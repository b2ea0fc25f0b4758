/*
 * Builds the MainViewModel for Koin from the profile and JWT token repositories, the feature
 * manager and the Application, all resolved from the scope.
 */
package com.ixleto.android.core

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.viewmodel.main.MainViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MainViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Uses the same four dependencies in the same order as the food menu definition; the
     * parameters never reach the constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        MainViewModel(
            scope.get<ProfileRepository>(),
            scope.get<NewJwtTokenRepository>(),
            scope.get<FeatureManager>(),
            scope.get<Application>(),
        )
}
