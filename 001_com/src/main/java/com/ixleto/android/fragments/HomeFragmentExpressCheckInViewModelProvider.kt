/*
 * Holds the fragment, qualifier, store-owner function, extras producer and parameters, then
 * resolves an ExpressCheckInViewModel through Koin only when invoked. The store comes from the
 * owner function, the scope from the fragment, and extras from the producer or else the fragment's
 * defaults.
 */
package com.ixleto.android.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Function0<androidx.lifecycle.ViewModel>
class HomeFragmentExpressCheckInViewModelProvider : () -> ViewModel {
    constructor(fragment: Fragment, qualifier: Qualifier?, owner: () -> ViewModelStoreOwner, extrasProducer: (() -> CreationExtras)?, parameters: (() -> ParametersHolder)?) {
      this.fragment = fragment
      this.qualifier = qualifier
      // Kept as a function and called on every invoke, so the store owner is looked up at
      // resolution time rather than at construction.
      this.owner = owner
      this.extrasProducer = extrasProducer
      this.parameters = parameters
    }

    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): ViewModel {
      // When extrasProducer is null the fragment's defaultViewModelCreationExtras are passed, so
      // creation never lacks extras.
      return resolveViewModel<ExpressCheckInViewModel>(vmClass = ExpressCheckInViewModel::class, viewModelStore = this.owner.invoke().viewModelStore, key = null, extras = this.extrasProducer?.invoke() ?: this.fragment.defaultViewModelCreationExtras, qualifier = this.qualifier, scope = this.fragment.getKoinScope(), parameters = this.parameters)
    }

    private val fragment: Fragment

    private val qualifier: Qualifier?

    private val owner: () -> ViewModelStoreOwner

    /**
     * Optional; a null value selects the fragment's default creation extras in invoke.
     */
    private val extrasProducer: (() -> CreationExtras)?

    private val parameters: (() -> ParametersHolder)?
}
