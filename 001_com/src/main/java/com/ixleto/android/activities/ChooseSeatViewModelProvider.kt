/*
 * Supplies the activity-scoped ChooseSeatViewModel through Koin when invoked, so callers can hold
 * it as a Function0 and resolve it later. Repeated calls with the same qualifier reuse the
 * instance already held in the activity's ViewModelStore instead of building another.
 */
package com.ixleto.android.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ChooseSeatViewModelProvider(
	private val activity: ComponentActivity,
	private val qualifier: Qualifier?,
	private val extrasProducer: (() -> CreationExtras)?,
	private val parameters: ParametersDefinition?
) : Function0<ChooseSeatViewModel> {
	override fun invoke(): ChooseSeatViewModel {
		// Reading viewModelStore before the activity is attached to its Application throws, so
		// invoke only once the activity exists.
		val viewModelStore = activity.viewModelStore
		val resolvedCreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
		val scope = activity.getKoinScope()
		
		return resolveViewModel(
			ChooseSeatViewModel::class,
			viewModelStore,
			extras = resolvedCreationExtras,
			qualifier = qualifier,
			scope = scope,
			parameters = parameters
		)
	}
}
