package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.repository.reservation.ReservationRepository
import com.ixleto.android.viewmodel.reservation.ReservationViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin view model definition building a [ReservationViewModel].
 */
class ReservationViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Resolves the ReservationRepository interface, so it receives whatever binding the scope
     * holds for that type; [parameters] is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        ReservationViewModel(scope.get<ReservationRepository>())
}
