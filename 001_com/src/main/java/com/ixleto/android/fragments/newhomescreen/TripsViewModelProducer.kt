/*
 * Resolves the fragment's TripsViewModel through Koin on each invoke, which makes it usable as a
 * lazy initializer. It takes the store from the owner that ownerProducer returns and selects the
 * creation extras. It then calls resolveViewModel with the fragment's Koin scope and the optional
 * qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.trips.TripsViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class TripsViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<TripsViewModel> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): TripsViewModel {
        // The owner is requested at invoke time, not stored when the producer is created.
        val owner = ownerProducer()
        // Extras fall back from a non-null extrasProducer result, to an activity owner's defaults,
        // to the fragment's defaults. For example, with no extrasProducer and a fragment owner,
        // this fragment's defaults are used.
        return resolveViewModel(
            TripsViewModel::class,
            owner.viewModelStore,
            extras = extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }

}
