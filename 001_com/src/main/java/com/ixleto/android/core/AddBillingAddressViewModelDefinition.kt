package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.addbillingaddress.viewmodel.AddBillingAddressViewModel
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddBillingAddressViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Only ProfileRepository is injected; [parameters] is ignored, so callers cannot supply extra
     * constructor arguments through parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        AddBillingAddressViewModel(scope.get<ProfileRepository>())
}
