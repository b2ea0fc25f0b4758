package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.addphone.viewmodel.AddPhoneViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddPhoneViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Profile repository first, feature manager second, as the constructor expects. Both are
     * resolved from the scope; [parameters] is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        AddPhoneViewModel(
            scope.get<ProfileRepository>(),
            scope.get<FeatureManager>(),
        )
}
