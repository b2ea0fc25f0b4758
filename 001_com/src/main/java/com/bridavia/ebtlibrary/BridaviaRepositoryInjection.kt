/*
 * Supplies a BridaviaRepository on demand through Koin, resolving it anew on every call with the
 * stored qualifier and optional parameter factory. Because it implements a plain function type, it
 * can stand wherever a zero-argument provider is expected.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.data.repository.BridaviaRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Provides [BridaviaRepository] from Koin.
 */
@OptIn(KoinInternalApi::class)
private class BridaviaRepositoryInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BridaviaRepository {

    override fun invoke(): BridaviaRepository {
        // The component's own scope wins when it has one; otherwise the lookup goes to the root
        // scope.
        val scope = if(component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = BridaviaRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
