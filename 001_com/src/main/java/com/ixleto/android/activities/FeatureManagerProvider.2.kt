package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FeatureManagerProvider (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : (() -> FeatureManager) {
    /**
     * Resolves from the component's Koin scope on each call, so nothing is cached here. Null
     * qualifier or parameters mean none are applied.
     */
    override fun invoke(): FeatureManager = componentCallbacks.getKoinScope().get<FeatureManager>(qualifier = qualifier, parameters = parameters)
}
