package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.email.viewmodel.EmailViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmailViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Mirrors the phone definition: ProfileRepository then FeatureManager from the scope, with
     * injection parameters in [parameters] left unread.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        EmailViewModel(
            scope.get<ProfileRepository>(),
            scope.get<FeatureManager>(),
        )
}
