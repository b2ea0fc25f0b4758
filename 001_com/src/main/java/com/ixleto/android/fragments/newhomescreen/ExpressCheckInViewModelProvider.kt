/*
 * Works as a lazy factory for ExpressCheckInViewModel, so a holder can defer creation until first
 * use. Each call fetches the store owner, chooses creation extras and passes them to
 * resolveViewModel with the qualifier, parameters and the fragment's Koin scope.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the view model through Koin from the owner's store, falling back to default creation extras.
@OptIn(KoinInternalApi::class)
private class ExpressCheckInViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ExpressCheckInViewModel {

    override fun invoke(): ExpressCheckInViewModel {
        // The owner is produced on every call rather than at construction, so any owner lookup,
        // such as requireActivity, runs only when invoke runs.
        val owner = ownerProducer()
        // When the owner is not a ComponentActivity, for example another Fragment, the safe cast
        // yields null and the fragment's own default extras are used instead of the owner's.
        return resolveViewModel(
            ExpressCheckInViewModel::class,
            viewModelStore = owner.viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
