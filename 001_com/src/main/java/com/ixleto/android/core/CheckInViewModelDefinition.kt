package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.checkin.repository.CheckInRepository
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.managers.analytics.integrations.CheckInAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.boardingpass.BoardingPassRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CheckInViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * FeatureManager comes first here, before the check-in and boarding pass repositories and the
     * analytics integration. All four resolve from the scope; [parameters] is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        CheckInViewModel(
            scope.get<FeatureManager>(),
            scope.get<CheckInRepository>(),
            scope.get<BoardingPassRepository>(),
            scope.get<CheckInAnalytics>(),
        )
}
