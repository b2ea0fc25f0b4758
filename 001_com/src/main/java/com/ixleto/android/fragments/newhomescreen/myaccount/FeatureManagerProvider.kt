/*
 * Fetches a FeatureManager from the Koin scope tied to the given component and passes the optional
 * qualifier and parameters through. Nothing is cached, so each invocation does a fresh lookup, and
 * the scope decides whether the same instance comes back.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FeatureManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureManager {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FeatureManager = callbacks.getKoinScope().get(qualifier = qualifier, parameters = parameters)
}
