package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.viewmodel.travelers.TravelersViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TravelersViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * ThemeService is the only dependency; a missing binding makes get throw and [parameters] is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        TravelersViewModel(scope.get<ThemeService>())
}
