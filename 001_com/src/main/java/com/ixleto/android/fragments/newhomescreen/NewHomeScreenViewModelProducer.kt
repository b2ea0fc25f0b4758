/*
 * Resolves the NewHomeScreenViewModel for a fragment through Koin when invoked. The view model
 * lives in the store of whichever owner ownerProducer returns at that moment. invoke combines that
 * store with the selected creation extras and the fragment's Koin scope before calling
 * resolveViewModel. It also passes the optional qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel

import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
private class NewHomeScreenViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<NewHomeScreenViewModel> {

    override fun invoke(): NewHomeScreenViewModel {
        // ownerProducer is only called here, so the owner is resolved at call time rather than at
        // construction.
        val owner = ownerProducer()
        // A null or absent extrasProducer result falls through to an activity owner's defaults. A
        // non-activity owner, such as a fragment, falls through to this fragment's defaults.
        return resolveViewModel(
            NewHomeScreenViewModel::class,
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
