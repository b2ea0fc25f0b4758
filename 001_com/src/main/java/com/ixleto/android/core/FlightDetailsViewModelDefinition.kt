/*
 * Builds a FlightDetailsViewModel from the flight and reservation service repositories resolved
 * from the Koin scope, and returns it as a ViewModel.
 */
package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.viewmodel.flight.FlightDetailsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin calls this two-argument lambda with the scope and parameters; if either repository is
 * unbound, get throws and no view model is created.
 */
class FlightDetailsViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * FlightsRepository precedes ReservationServiceRepository, matching the constructor. Both come
     * from the scope and [parameters] are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        FlightDetailsViewModel(
            scope.get<FlightsRepository>(),
            scope.get<ReservationServiceRepository>(),
        )
}
