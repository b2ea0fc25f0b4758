/*
 * Resolves a FeatureManager from the Koin scope of the given ComponentCallbacks, using the
 * optional qualifier and parameters, and acts as a zero-argument factory for it.
 */
package com.ixleto.android.activities.checkedbags

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class FeatureManagerProvider(
    private val lazyComponentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FeatureManager {
    override fun invoke(): FeatureManager {
        // The scope is fetched on every invoke, so nothing is resolved until the factory is
        // actually called.
        val scope = lazyComponentCallbacks.getKoinScope()
        val qualifier = qualifier
        val parameters = parameters
        val classId = FeatureManager::class
        return scope.get(classId, qualifier, parameters)
    }
}
