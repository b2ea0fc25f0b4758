/*
 * Builds a BagEligibilityServiceImpl around the scope's BagsService binding; as a two-argument
 * lambda, Koin calls it with the scope and the injection parameters.
 */
package com.ixleto.android.core

import interfaces.BagsService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.BagEligibilityServiceImpl

class BagEligibilityServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Resolves BagsService by interface type; [parameters] never reach the constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        BagEligibilityServiceImpl(scope.get<BagsService>())
}
