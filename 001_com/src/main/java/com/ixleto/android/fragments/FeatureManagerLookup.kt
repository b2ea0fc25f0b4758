/*
 * Fetches the FeatureManager from the Koin scope tied to the given component callbacks, passing
 * the optional qualifier and parameters, each time this function object is invoked.
 */
package com.ixleto.android.fragments

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class FeatureManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (ParametersDefinition)?,
) : kotlin.jvm.functions.Function0<FeatureManager> {
    /**
     * The scope is looked up on every call, not cached.
     */
    override operator fun invoke(): FeatureManager = callbacks.getKoinScope()
        .get(FeatureManager::class, qualifier, parameters)
}
