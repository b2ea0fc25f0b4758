package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.addbillingaddress.viewmodel.AddBillingAddressViewModel
import com.ixleto.android.repository.profile.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddBillingAddressViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Only ProfileRepository is injected; p2 is ignored, so callers cannot supply extra
     * constructor arguments through parameters.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        AddBillingAddressViewModel(p1.get<ProfileRepository>())
}
