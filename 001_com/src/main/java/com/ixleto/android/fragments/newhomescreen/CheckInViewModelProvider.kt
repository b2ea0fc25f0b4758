/*
 * Produces a CheckInViewModel on demand from the ViewModelStore of the owner returned by the
 * producer. Koin resolves it using the fragment's scope, the qualifier and the optional
 * parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CheckInViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CheckInViewModel {
    override fun invoke(): CheckInViewModel {
        // The owner producer runs on every invoke, so each call reads the owner afresh.
        val store = ownerProducer().viewModelStore
        // Explicit extras win; otherwise the fragment's defaults apply, even when the owner is an
        // activity.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            CheckInViewModel::class, store, null, extras,
            qualifier, fragment.getKoinScope(), parameters
        )
    }
}
