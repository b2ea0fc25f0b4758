/*
 * Supplies a DocVerificationViewModel on demand as a no-argument function, resolving it through
 * Koin against a view model store chosen by the caller at call time.
 */
package com.ixleto.android.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DocVerificationViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (ParametersDefinition)?,
) : kotlin.jvm.functions.Function0<DocVerificationViewModel> {
    /**
     * Each call asks owner for its store afresh; without an extras producer the fragment's default
     * creation extras are used, and resolution runs in the fragment's Koin scope.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): DocVerificationViewModel = resolveViewModel(
        DocVerificationViewModel::class, owner().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )
}
