/*
 * Resolves the SettingsViewModel for an activity through Koin as a no-argument function, so the
 * lookup can be deferred, for example by a lazy delegate.
 */
package com.ixleto.android.activities.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.settings.SettingsViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class SettingsViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> SettingsViewModel {
    override fun invoke(): SettingsViewModel {
        val viewModelStore = activity.viewModelStore
        // Supplied extras win; without a producer, the activity's default creation extras are
        // used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope = activity.getKoinScope()
        // Reuses the instance already in the activity's store, or has Koin build one with the
        // qualifier and parameters.
        return resolveViewModel(SettingsViewModel::class, viewModelStore, null, extras, qualifier, koinScope, parameters)
    }
}
