/*
 * Resolves an AuthViewModel through Koin each time it is invoked and stores it in whichever
 * ViewModelStoreOwner the producer returns. Creation extras come from one of three sources, tried
 * in order. The fragment's Koin scope supplies the definition, together with the given qualifier
 * and parameters.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.sso.AuthViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AuthViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The owner is produced on each call, not captured at construction. Whether it is the
        // fragment or its host activity decides which store holds the view model and who shares
        // it.
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Explicit extras first, then the owning activity's defaults, then the fragment's
        val extras: CreationExtras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        // A store that already holds this class returns that instance instead of building a new
        // one.
        return resolveViewModel(
            vmClass = AuthViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
