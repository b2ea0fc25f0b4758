/*
 * Each invoke looks up a FeatureManager in the Koin scope of the given component, passing on the
 * stored qualifier and parameter producer, so this Function0 can be handed to anything that wants
 * a deferred supplier.
 */
package com.ixleto.android.views.lapinfant

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves [FeatureManager] from the Koin scope of the given component.
 */
@OptIn(KoinInternalApi::class)
class FeatureManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<FeatureManager> {

    /**
     * The lookup runs on every call, not at construction, so the component must be able to give
     * its Koin scope by then; the parameters lambda goes to Koin uncalled.
     */
    override fun invoke(): FeatureManager =
        callbacks.getKoinScope().get(
            clazz = FeatureManager::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
