/*
 * Implements the function type () -> ViewModel, so an instance can serve wherever a ViewModel
 * factory lambda is expected. Each call resolves a DesignTokenViewModel from Koin against the
 * activity's ViewModelStore and Koin scope. The qualifier and the parameters lambda go to Koin as
 * given.
 */
package com.ixleto.android.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.designtoken.DesignTokenViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DesignTokenViewModelProvider(
    val activity: ComponentActivity,
    val qualifier: Qualifier?,
    val extrasProducer: (() -> CreationExtras)?,
    val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    // Falls back to the activity's default creation extras when no producer is given or it yields none
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        // The producer runs again on every invoke, so any extras it builds are recomputed each
        // time the factory is called.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            DesignTokenViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
