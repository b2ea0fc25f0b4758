package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.activities.preorderfood.PreorderFoodWebViewViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PreorderFoodWebViewViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * No constructor arguments: neither the scope nor [parameters] is read, so no binding is required.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        PreorderFoodWebViewViewModel()
}
