/*
 * Creates a DefaultUpcomingFlightsService for Koin from the scope's HTTP client and configuration
 * providers.
 */
package com.ixleto.android.core

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.DefaultUpcomingFlightsService

class UpcomingFlightsServiceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * HttpClientProvider comes before ConfigurationProvider, as the constructor expects; the
     * parameters are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DefaultUpcomingFlightsService(scope.get<HttpClientProvider>(), scope.get<ConfigurationProvider>())
}
