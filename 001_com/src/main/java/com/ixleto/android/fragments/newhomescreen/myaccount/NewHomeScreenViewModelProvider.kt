/*
 * Resolves a NewHomeScreenViewModel through Koin into the store of the owner the producer returns.
 * The extras fallback chain matches AuthViewModelProvider, and the fragment's Koin scope supplies
 * the definition with the given qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class NewHomeScreenViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // Suppose the producer returns the host activity and no extras producer is set. Then the
        // activity's defaults are used, and the view model is shared by every caller that uses
        // that activity as owner. If the producer returns the fragment, the ComponentActivity cast
        // fails and the fragment's defaults apply.
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Explicit extras first, then the owning activity's defaults, then the fragment's
        val extras: CreationExtras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = NewHomeScreenViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
