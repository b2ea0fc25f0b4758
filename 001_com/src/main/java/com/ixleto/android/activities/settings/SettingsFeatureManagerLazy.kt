/*
 * Fetches the FeatureManager from the Koin scope of the given component each time it is invoked,
 * which makes it suitable as a lazy initializer.
 */
package com.ixleto.android.activities.settings

import android.content.ComponentCallbacks

import com.ixleto.android.managers.feature.FeatureManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

//Getting injected classes
@OptIn(KoinInternalApi::class)
class SettingsFeatureManagerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureManager {
    /**
     * Koin throws here if no definition matches the type and qualifier.
     */
    override fun invoke(): FeatureManager =
        callbacks.getKoinScope().get(FeatureManager::class, qualifier, parameters)
}
