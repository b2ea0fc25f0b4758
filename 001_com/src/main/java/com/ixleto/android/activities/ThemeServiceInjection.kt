/*
 * Resolves ThemeService from the Koin scope of the given ComponentCallbacks each time it is
 * invoked, passing the optional qualifier and parameters. As a Function0, it fits wherever a
 * deferred () -> ThemeService is expected.
 */
package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.theme.ThemeService
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ThemeServiceInjection(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : Function0<ThemeService> {
	override fun invoke(): ThemeService {
		return callbacks.getKoinScope().get(ThemeService::class, qualifier, parameters)
	}
}
