/*
 * Resolves a MembershipStatusViewModel through Koin into the store of the owner the producer
 * returns, using the fragment's Koin scope with the given qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.loyalty.MembershipStatusViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class MembershipStatusViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val viewModelStore = ownerProducer().viewModelStore
        // Unlike the activity-aware providers, this one falls back to the fragment's own defaults
        // whenever there is no extras producer, even when the owner is the host activity.
        val extras: CreationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        // A store that already holds this class hands back its existing instance, so the owner
        // chosen above controls sharing.
        return resolveViewModel(
            vmClass = MembershipStatusViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
