package com.ixleto.android.core

import interfaces.BagsService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.BagEligibilityServiceImpl

class BagEligibilityServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Resolves BagsService by interface type; p2 parameters never reach the constructor.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any =
        BagEligibilityServiceImpl(p1.get<BagsService>())
}
