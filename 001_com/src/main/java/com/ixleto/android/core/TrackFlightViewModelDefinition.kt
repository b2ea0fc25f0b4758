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
     * repository; p2 is unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        TrackFlightViewModel(p1.get<FlightsRepository>())
}
