/*
 * Fetches the ThemeService from the given component's Koin scope on every call, so wrapping it in
 * lazy defers the lookup until first use.
 */
package com.ixleto.android.activities.settings

import android.content.ComponentCallbacks

import com.ixleto.android.theme.ThemeService

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class SettingsThemeServiceLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ThemeService {
    /**
     * A null qualifier resolves the unqualified definition.
     */
    override fun invoke(): ThemeService =
        callbacks.getKoinScope().get(ThemeService::class, qualifier, parameters)
}
