/*
 * Resolves a ThemeService from the Koin scope tied to the given component callbacks.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.ComponentCallbacks
import com.ixleto.android.theme.ThemeService
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ThemeServiceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ThemeService {
    /**
     * Koin performs the lookup on every call with the stored qualifier and parameters, and it
     * throws if nothing matches.
     */
    override fun invoke(): ThemeService = callbacks.getKoinScope().get(qualifier, parameters)
}
