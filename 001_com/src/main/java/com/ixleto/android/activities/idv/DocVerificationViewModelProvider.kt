/*
 * Resolves the document-verification view model for an activity through Koin, as a function that
 * can be called later. Each call reads the activity's view-model store and Koin scope. It uses the
 * supplied extras, or else the activity's default creation extras. It passes these, with the
 * optional qualifier and parameters, to resolveViewModel.
 */
package com.ixleto.android.activities.idv

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DocVerificationViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // The producer runs again on every invoke, so it can build fresh extras each time.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // The null third argument gives no explicit key, so lookup in the store relies on the
        // class and qualifier.
        return resolveViewModel(
            DocVerificationViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
