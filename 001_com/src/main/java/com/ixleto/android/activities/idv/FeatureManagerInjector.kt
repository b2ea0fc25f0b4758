/*
 * Supplies a FeatureManager from a component's Koin scope, as a no-argument function.
 */
package com.ixleto.android.activities.idv

import android.content.ComponentCallbacks

import com.ixleto.android.managers.feature.FeatureManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class FeatureManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> FeatureManager {

    /**
     * Each call looks up the scope again, so nothing is cached here; the binding registered for
     * the optional qualifier decides whether the instance is shared.
     */
    override fun invoke(): FeatureManager {
        val scope = callbacks.getKoinScope()
        return scope.get(FeatureManager::class, qualifier, parameters)
    }
}
