/*
 * Resolves a JwtDecoder from Koin on each invocation, choosing between the component's own scope
 * and the root scope.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.util.JwtDecoder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Provides [JwtDecoder] from Koin.
 */
@OptIn(KoinInternalApi::class)
private class JwtDecoderInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> JwtDecoder {

    override fun invoke(): JwtDecoder {
        // Scope-bound definitions are reachable only through the component's scope, so that scope
        // is preferred when available.
        val scope = if(component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The parameter factory, if given, is evaluated by Koin during this lookup.
        return scope.get(
            clazz = JwtDecoder::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
