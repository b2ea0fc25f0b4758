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
     * supplied through [parameters] are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DefaultBoardingPassService(scope.get<HttpClientProvider>(), scope.get<ConfigurationProvider>())
}
