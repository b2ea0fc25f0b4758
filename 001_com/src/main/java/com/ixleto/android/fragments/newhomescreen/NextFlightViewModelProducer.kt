/*
 * Produces the fragment's NextFlightViewModel through Koin on invoke. It first asks ownerProducer
 * for the store owner, then picks the creation extras. It then hands the owner's store, the
 * extras, the fragment's Koin scope and the optional qualifier and parameters to resolveViewModel.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.flight.NextFlightViewModel

import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
private class NextFlightViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<NextFlightViewModel> {

    override fun invoke(): NextFlightViewModel {
        // The owner is fetched only inside invoke, so it reflects the state at call time.
        val owner = ownerProducer()
        // Extras are chosen in order: a non-null value from extrasProducer, then defaults from an
        // owner that is a ComponentActivity, then the fragment's own defaults. For example, a
        // parent-fragment owner with no extrasProducer gets this fragment's defaults.
        return resolveViewModel(
            NextFlightViewModel::class,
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
