/*
 * A function object that looks up a ThemeService in the given component's Koin scope, using the
 * optional qualifier and parameter factory.
 */
package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.theme.ThemeService
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ThemeServiceProvider (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : (() -> ThemeService) {
    /**
     * The service is resolved on each invocation rather than once at construction.
     */
    override fun invoke(): ThemeService = componentCallbacks.getKoinScope().get<ThemeService>(qualifier = qualifier, parameters = parameters)
}
