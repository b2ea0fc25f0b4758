/*
 * Builds the CartViewModel for an activity through Koin on demand: invoke gathers the activity's
 * ViewModelStore, creation extras and Koin scope and hands them to resolveViewModel. Because it is
 * a () -> CartViewModel, an instance can be passed to lazy, which defers the lookup until first
 * use.
 */
package com.ixleto.android.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.cart.CartViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CartViewModelProvider(
	private val activity: ComponentActivity,
	private val qualifier: Qualifier?,
	private val extrasProducer: (() -> CreationExtras)?,
	private val parameters: ParametersDefinition?
) : () -> CartViewModel {
	override fun invoke(): CartViewModel {
		val viewModelStore = activity.viewModelStore
		// A supplied extras producer wins; without one, the activity's default creation extras are
		// used, and the producer is called again on every invoke.
		val resolvedCreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
		val scope = activity.getKoinScope()
		return resolveViewModel(
			CartViewModel::class,
			viewModelStore,
			extras = resolvedCreationExtras,
			qualifier = qualifier,
			scope = scope,
			parameters = parameters
		)
	}
}
