/*
 * Fetches a FeatureManager from the Koin scope of the given ComponentCallbacks on each invoke,
 * passing along the optional qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.ComponentCallbacks

import com.ixleto.android.managers.feature.FeatureManager

import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
private class FeatureManagerProducer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<FeatureManager> {

    /**
     * Every call repeats the lookup, so whether callers share one instance depends on how
     * FeatureManager is defined.
     */
    override fun invoke(): FeatureManager = callbacks.getKoinScope().get(
        FeatureManager::class,
        qualifier,
        parameters,
    )

}
