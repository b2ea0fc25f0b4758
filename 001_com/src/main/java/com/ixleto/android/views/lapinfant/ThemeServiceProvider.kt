/*
 * Each invoke looks up a ThemeService in the given component's Koin scope, passing on the stored
 * qualifier and parameter producer.
 */
package com.ixleto.android.views.lapinfant

import android.content.ComponentCallbacks
import com.ixleto.android.theme.ThemeService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves [ThemeService] from the Koin scope of the given component.
 */
@OptIn(KoinInternalApi::class)
class ThemeServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ThemeService> {

    /**
     * Nothing is cached here; each call goes back to the scope, and the parameters lambda is
     * handed over uncalled.
     */
    override fun invoke(): ThemeService =
        callbacks.getKoinScope().get(
            clazz = ThemeService::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
