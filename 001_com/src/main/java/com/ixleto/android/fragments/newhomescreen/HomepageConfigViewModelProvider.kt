/*
 * Resolves a HomepageConfigViewModel through Koin whenever it is invoked. The ViewModel is tied to
 * the view model store of the owner that the owner producer returns. Creation extras come from the
 * optional extras producer, and the fragment's Koin scope supplies the dependencies.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class HomepageConfigViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> HomepageConfigViewModel {
    override fun invoke(): HomepageConfigViewModel {
        // The owner producer runs on each invocation, so the store belongs to whatever owner it
        // returns at that moment.
        val viewModelStore = ownerProducer().viewModelStore
        // A null extras producer falls back to the fragment's default creation extras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = HomepageConfigViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
