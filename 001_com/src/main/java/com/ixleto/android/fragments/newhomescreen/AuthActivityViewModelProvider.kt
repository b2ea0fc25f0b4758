/*
 * Produces an AuthViewModel on demand. The model is held in the ViewModelStore of whichever owner
 * the producer returns, so its lifetime follows that owner and not necessarily the fragment. Each
 * invoke reads the owner, picks creation extras and passes the lookup to Koin with the fragment's
 * scope.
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

/**
 * Implements () -> AuthViewModel, so it can stand wherever a lazy producer lambda is expected.
 */
class AuthActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AuthViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AuthViewModel {
        // The owner is read once so that the store and the activity check below refer to the same
        // object.
        val viewModelStoreOwner = ownerProducer()
        val store = viewModelStoreOwner.viewModelStore
        // Without explicit extras, use the activity's defaults, then the fragment's
        val extras = extrasProducer?.invoke()
            ?: (viewModelStoreOwner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        // Koin builds the model in the fragment's scope with the given qualifier and parameters;
        // an instance already in the store is returned instead.
        return resolveViewModel(
            AuthViewModel::class, store, null, extras,
            qualifier, fragment.getKoinScope(), parameters
        )
    }
}
