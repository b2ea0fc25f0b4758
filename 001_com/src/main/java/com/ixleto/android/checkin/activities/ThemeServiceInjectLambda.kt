/*
 * Wraps a Koin lookup of ThemeService in a zero-argument function, using the given component's
 * scope plus an optional qualifier and parameters.
 */
package com.ixleto.android.checkin.activities

import android.content.ComponentCallbacks

import com.ixleto.android.theme.ThemeService

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Lazy factory that resolves [ThemeService] from the Koin scope of the given component.
 */
@OptIn(KoinInternalApi::class)
class ThemeServiceInjectLambda(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<ThemeService>(0), Function0<ThemeService> {

    /**
     * Nothing is cached, so each invoke performs a fresh lookup.
     */
    override fun invoke(): ThemeService =
        thisInject.getKoinScope().get(clazz = ThemeService::class, qualifier = qualifier, parameters = parameters)
}
