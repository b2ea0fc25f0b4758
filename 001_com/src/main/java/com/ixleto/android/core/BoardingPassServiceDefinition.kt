package com.ixleto.android.core

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.DefaultBoardingPassService

class BoardingPassServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * HttpClientProvider precedes ConfigurationProvider, matching the constructor; any parameters
     * supplied through p2 are ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any =
        DefaultBoardingPassService(p1.get<HttpClientProvider>(), p1.get<ConfigurationProvider>())
}
