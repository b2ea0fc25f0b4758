package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [FeatureManager] from the component's Koin scope ([getKoinScope]). */
@OptIn(KoinInternalApi::class)
private class FeatureManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FeatureManager {
    /**
     * Looks up the component's scope on every call; this class caches nothing itself.
     * Null qualifier or parameters mean none are applied.
     */
    override fun invoke(): FeatureManager =
        callbacks.getKoinScope().get(
            clazz = FeatureManager::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
