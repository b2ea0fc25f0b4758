package com.ixleto.android.core

import interfaces.UpcomingFlightsService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.CheckInUpcomingFlightsServiceImpl

class CheckInUpcomingFlightsServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Takes the UpcomingFlightsService interface, so whichever implementation the scope binds is
     * passed in.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any =
        CheckInUpcomingFlightsServiceImpl(p1.get<UpcomingFlightsService>())
}
