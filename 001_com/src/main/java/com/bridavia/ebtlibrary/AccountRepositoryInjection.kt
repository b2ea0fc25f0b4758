/*
 * Resolves an AccountRepository from Koin each time this provider function is called, passing the
 * stored qualifier and lazy parameters to the lookup. Koin decides whether the same object comes
 * back each time.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.data.repository.AccountRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Provides [AccountRepository] from Koin.
 */
@OptIn(KoinInternalApi::class)
private class AccountRepositoryInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AccountRepository {

    override fun invoke(): AccountRepository {
        // A KoinScopeComponent resolves from its own scope, so scope-bound definitions are found;
        // any other component uses the root scope.
        val scope = if(component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws if no matching definition is registered.
        return scope.get(
            clazz = AccountRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
