/*
 * Creates or reuses a DigitalMembershipCardViewModel inside the store of the owner from the
 * producer. Sharing one instance between screens therefore depends on passing the same owner.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class DigitalMembershipCardViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DigitalMembershipCardViewModel {
    /**
     * The steps run in order: owner store, then extras, then Koin resolution with the fragment's
     * scope, the given qualifier and the optional parameters.
     */
    override fun invoke(): DigitalMembershipCardViewModel {
        val store = ownerProducer().viewModelStore
        // A null extras producer falls back to the fragment's defaults.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            DigitalMembershipCardViewModel::class, store, null, extras,
            qualifier, fragment.getKoinScope(), parameters
        )
    }
}
