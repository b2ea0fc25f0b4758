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
     * analytics integration. All four resolve from the scope; p2 is never read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        CheckInViewModel(
            p1.get<FeatureManager>(),
            p1.get<CheckInRepository>(),
            p1.get<BoardingPassRepository>(),
            p1.get<CheckInAnalytics>(),
        )
}
