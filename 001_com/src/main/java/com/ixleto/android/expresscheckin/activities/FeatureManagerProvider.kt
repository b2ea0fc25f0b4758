/*
 * Supplies a FeatureManager when invoked by fetching it from the Koin scope of the given
 * component, with an optional qualifier and parameters.
 */
package com.ixleto.android.expresscheckin.activities

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class FeatureManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FeatureManager {
    override fun invoke(): FeatureManager {
        // Each invocation queries the scope again, so the result follows however FeatureManager is
        // declared there.
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
