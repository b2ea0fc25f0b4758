package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.viewmodel.flight.TrackFlightViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TrackFlightViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Shares FlightsRepository with the flight details definition but needs no reservation
     * repository; [parameters] is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        TrackFlightViewModel(scope.get<FlightsRepository>())
}
