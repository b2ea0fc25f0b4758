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
     * holds for that type; p2 is unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        ReservationViewModel(p1.get<ReservationRepository>())
}
