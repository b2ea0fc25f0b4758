/*
 * Creates a CheckedBagsViewModel through Koin as a zero-argument factory whose result is typed as
 * a plain ViewModel. Each invoke collects the activity's ViewModelStore, creation extras and Koin
 * scope and forwards them to resolveViewModel together with the optional qualifier and parameters.
 * Because the instance lives in the activity's store, later calls hand back the view model already
 * created.
 */
package com.ixleto.android.activities.checkedbags

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.bagtracking.CheckedBagsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CheckedBagsViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val owner = activity
        val store = owner.viewModelStore
        // Supplied extras take precedence; with no producer, the activity's default creation
        // extras are used instead.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The Koin scope is read from the activity each time invoke runs, not fixed at
        // construction.
        val scope = owner.getKoinScope()
        val qualifier = qualifier
        val parameters = parameters
        val classId = CheckedBagsViewModel::class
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
