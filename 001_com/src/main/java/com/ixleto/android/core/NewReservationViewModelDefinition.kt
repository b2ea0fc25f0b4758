package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.repository.reservationservice.NewReservationRepository
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin view model definition building a [NewReservationViewModel].
 */
class NewReservationViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Takes NewReservationRepository rather than ReservationRepository; the two types resolve to
     * separate bindings, and [parameters] is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        NewReservationViewModel(scope.get<NewReservationRepository>())
}
