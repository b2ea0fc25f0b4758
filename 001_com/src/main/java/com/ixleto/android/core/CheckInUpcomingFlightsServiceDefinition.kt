/*
 * Builds a CheckInUpcomingFlightsServiceImpl from the scope's UpcomingFlightsService binding.
 */
package com.ixleto.android.core

import interfaces.UpcomingFlightsService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.CheckInUpcomingFlightsServiceImpl

class CheckInUpcomingFlightsServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Ignores the parameters; the wrapped service is resolved by interface type, so any
     * UpcomingFlightsService binding in the scope is used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        CheckInUpcomingFlightsServiceImpl(scope.get<UpcomingFlightsService>())
}
