/*
 * Creates or reuses a ClearSecurityLineViewModel in the store of the supplied owner. Koin does the
 * construction in the fragment's scope with the given qualifier and parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ClearSecurityLineViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ClearSecurityLineViewModel {
    /**
     * Nothing is cached here: each invoke fetches the owner's store again, and the store decides
     * whether an instance already exists.
     */
    override fun invoke(): ClearSecurityLineViewModel {
        val store = ownerProducer().viewModelStore
        // With no extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            ClearSecurityLineViewModel::class, store, null, extras,
            qualifier, fragment.getKoinScope(), parameters
        )
    }
}
