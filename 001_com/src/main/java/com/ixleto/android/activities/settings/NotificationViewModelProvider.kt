/*
 * Resolves the NotificationViewModel for an activity through Koin as a no-argument function, so
 * the lookup can run lazily on first call.
 */
package com.ixleto.android.activities.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.notification.NotificationViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class NotificationViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> NotificationViewModel {
    override fun invoke(): NotificationViewModel {
        val viewModelStore = activity.viewModelStore
        // Extras from the supplied producer take priority; with no producer, the activity's
        // default creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope = activity.getKoinScope()
        // Returns the instance already held in the activity's store, or has Koin build one with
        // the qualifier and parameters.
        return resolveViewModel(NotificationViewModel::class, viewModelStore, null, extras, qualifier, koinScope, parameters)
    }
}
