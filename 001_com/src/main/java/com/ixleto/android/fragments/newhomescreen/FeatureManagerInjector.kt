/*
 * Looks up a FeatureManager in the Koin scope bound to the given component callbacks, passing the
 * qualifier and the optional parameters along.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class FeatureManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FeatureManager {
    /**
     * Each call does a fresh lookup, so whether instances are shared depends on how FeatureManager
     * is declared in Koin.
     */
    override fun invoke(): FeatureManager = callbacks.getKoinScope().get(qualifier, parameters)
}
