/*
 * Fetches FeatureManager on demand from the Koin scope tied to the given component, applying the
 * optional qualifier and parameters.
 */
package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.managers.feature.FeatureManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class FeatureManagerInjection(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : Function0<FeatureManager> {
	override fun invoke(): FeatureManager {
		// Each call repeats the lookup; whether it yields the same object depends on how
		// FeatureManager is declared in Koin.
		return callbacks.getKoinScope().get(FeatureManager::class, qualifier, parameters)
	}
	
}
