/*
 * Builds the fragment's AuthViewModel through Koin each time it is invoked, which suits it to
 * being a lazy initializer. invoke asks ownerProducer for the store owner, chooses creation
 * extras, and then passes them to resolveViewModel. It also passes that owner's store, the
 * qualifier, the fragment's Koin scope and the parameters.
 */
package com.ixleto.android.fragments.newhomescreen

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.sso.AuthViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class AuthViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<AuthViewModel> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): AuthViewModel {
        // The owner is looked up when invoke runs, not when the producer is built.
        val owner = ownerProducer()
        // Extras fall back in order: a non-null result from extrasProducer, then the owner's
        // defaults if it is a ComponentActivity, then the fragment's defaults. For example, with
        // no extrasProducer and an activity owner, the activity's defaults are used.
        return resolveViewModel(
            AuthViewModel::class,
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
