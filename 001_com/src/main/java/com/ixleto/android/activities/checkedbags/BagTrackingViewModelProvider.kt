/*
 * Creates a BagTrackingViewModel through Koin as a zero-argument factory whose result is typed as
 * a plain ViewModel. Each invoke gathers the activity's ViewModelStore, creation extras and Koin
 * scope, then passes them to resolveViewModel with the optional qualifier and parameters. Because
 * the instance is held in the activity's store, repeated calls return the existing view model
 * rather than a new one.
 */
package com.ixleto.android.activities.checkedbags

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class BagTrackingViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val owner = activity
        val store = owner.viewModelStore
        // Extras from the producer win when a producer is supplied; otherwise the activity's
        // default creation extras are used.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The scope is looked up from the activity on every call, not captured when the provider
        // is built.
        val scope = owner.getKoinScope()
        val qualifier = qualifier
        val parameters = parameters
        val classId = BagTrackingViewModel::class
        return resolveViewModel(
            classId,
            store,
            extras = extras,
            qualifier = qualifier,
            parameters = parameters,
            scope = scope
        )
    }
}
