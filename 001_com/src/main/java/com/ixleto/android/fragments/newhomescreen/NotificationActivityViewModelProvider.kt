/*
 * Produces a NotificationViewModel on demand, stored in the ViewModelStore of the owner that the
 * producer returns, so its lifetime follows that owner. Each invoke reads the owner, picks
 * creation extras and has Koin resolve the model in the fragment's scope.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.notification.NotificationViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class NotificationActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NotificationViewModel {
    override fun invoke(): NotificationViewModel {
        // The owner is captured once so the store and the ComponentActivity cast below refer to
        // the same object.
        val viewModelStoreOwner = ownerProducer()
        val store = viewModelStoreOwner.viewModelStore
        // Without explicit extras, use the activity's defaults, then the fragment's
        val extras = extrasProducer?.invoke()
            ?: (viewModelStoreOwner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        // If the store already holds this model, that instance comes back; otherwise Koin creates
        // it using the qualifier and parameters.
        return resolveViewModel(
            NotificationViewModel::class, store, null, extras,
            qualifier, fragment.getKoinScope(), parameters
        )
    }
}
