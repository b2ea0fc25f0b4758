/*
 * Supplies a ThemeService when invoked by asking the given component's Koin scope for it, with an
 * optional qualifier and parameters.
 */
package com.ixleto.android.expresscheckin.activities

import android.content.ComponentCallbacks
import com.ixleto.android.theme.ThemeService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class ThemeServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ThemeService {
    override fun invoke(): ThemeService {
        // The lookup happens on every call rather than once, so the returned instance depends on
        // how ThemeService is registered in that scope.
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
