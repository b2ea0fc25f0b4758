/*
 * Creates a BoardingPassEligibilityServiceImpl over the scope's BoardingPassService binding each
 * time Koin invokes it, with the scope and parameters as the two lambda arguments.
 */
package com.ixleto.android.core

import interfaces.BoardingPassService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.BoardingPassEligibilityServiceImpl

class BoardingPassEligibilityServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Receives whatever BoardingPassService the scope binds; the [parameters] are ignored here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        BoardingPassEligibilityServiceImpl(scope.get<BoardingPassService>())
}
