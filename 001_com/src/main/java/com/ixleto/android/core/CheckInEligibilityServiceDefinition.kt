package com.ixleto.android.core

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.DefaultCheckInEligibilityService

class CheckInEligibilityServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Both providers come from the scope; [parameters] is unused, so call-site parameters cannot override
     * them.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DefaultCheckInEligibilityService(scope.get<HttpClientProvider>(), scope.get<ConfigurationProvider>())
}
