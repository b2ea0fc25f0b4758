/*
 * Resolves the TripsViewModel through Koin each time it is invoked. It stores it in the view model
 * store of whichever owner the producer returns and uses the fragment's Koin scope.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.trips.TripsViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TripsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TripsViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TripsViewModel {
        // The owner is produced on every call, not cached.
        val owner = ownerProducer()
        // Extras fall back in order: the given producer, then the owner's defaults if it is a
        // ComponentActivity, then the fragment's own defaults.
        return resolveViewModel(
            TripsViewModel::class,
            owner.viewModelStore,
            extras = extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
