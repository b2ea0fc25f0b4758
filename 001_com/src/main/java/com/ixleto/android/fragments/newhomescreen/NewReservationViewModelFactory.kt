/*
 * Creates a NewReservationViewModel through Koin when invoked, so it can stand in wherever a
 * ViewModel producer function is expected. Each call first asks ownerProducer for the store owner.
 * It then resolves the view model against that owner's store, using the fragment's Koin scope and
 * any qualifier and parameters given at construction.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class NewReservationViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    override operator fun invoke(): ViewModel {
        // The owner is produced on each invoke rather than stored, so its store is looked up only
        // when the view model is actually requested.
        val owner = ownerProducer()
        // Creation extras come from extrasProducer when one is supplied, and otherwise fall back
        // to the fragment's default view model creation extras.
        return resolveViewModel(
            vmClass = NewReservationViewModel::class,
            viewModelStore = owner.viewModelStore,
            extras = ((extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras)),
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
