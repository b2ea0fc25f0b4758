/*
 * Retrieves a ThemeService from the Koin scope of the given ComponentCallbacks whenever it is
 * invoked, forwarding the optional qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.ComponentCallbacks

import com.ixleto.android.theme.ThemeService

import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
private class ThemeServiceProducer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ThemeService> {

    /**
     * The lookup runs again on every call; whether the same instance is returned depends on the
     * ThemeService definition.
     */
    override fun invoke(): ThemeService = callbacks.getKoinScope().get(
        ThemeService::class,
        qualifier,
        parameters,
    )

}
