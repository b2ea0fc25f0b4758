/*
 * Feeds the scope's CheckInEligibilityCacheService into a new CheckInEligibilitySummaryServiceImpl
 * for Koin.
 */
package com.ixleto.android.core

import interfaces.CheckInEligibilityCacheService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.CheckInEligibilitySummaryServiceImpl

class CheckInEligibilitySummaryServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * The parameters are never read; if the cache service has no binding, get throws and nothing
     * is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        CheckInEligibilitySummaryServiceImpl(scope.get<CheckInEligibilityCacheService>())
}
