/*
 * Yields a NextFlightViewModel kept in the store of the owner given by the producer. Koin builds
 * it from the fragment's scope when that store has none.
 */
package com.ixleto.android.fragments.newhomescreen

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
class NextFlightViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NextFlightViewModel {
    /**
     * Each call repeats the owner, extras and Koin lookup, so any caching belongs to the caller.
     */
    override fun invoke(): NextFlightViewModel {
        val store = ownerProducer().viewModelStore
        // Extras come from the producer when one is present, or else from the fragment's defaults.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            NextFlightViewModel::class, store, null, extras,
            qualifier, fragment.getKoinScope(), parameters
        )
    }
}
