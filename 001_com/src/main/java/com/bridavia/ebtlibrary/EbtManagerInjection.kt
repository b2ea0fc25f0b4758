/*
 * Looks up an EbtManager in Koin whenever invoked, using the component's scope if it is a
 * KoinScopeComponent and the root scope otherwise. The qualifier and parameter factory are held
 * unchanged and passed to each lookup.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.data.bluetooth.EbtManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Provides [EbtManager] from Koin.
 */
@OptIn(KoinInternalApi::class)
private class EbtManagerInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> EbtManager {

    override fun invoke(): EbtManager {
        val scope = if(component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Resolution fails with a Koin exception when no definition matches the qualifier.
        return scope.get(
            clazz = EbtManager::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
