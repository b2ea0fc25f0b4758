/*
 * Resolves a BaggageViewModel through Koin whenever the object is invoked as a zero-argument
 * function. Each call goes to resolveViewModel against the activity's ViewModelStore and Koin
 * scope. It uses the caller's extras when the producer is present and returns non-null, and the
 * activity's default creation extras otherwise.
 */
package com.ixleto.android.expresscheckin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class BaggageViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BaggageViewModel {
    override fun invoke(): BaggageViewModel {
        // The ViewModel lives in the activity's viewModelStore, so it outlasts this call and
        // survives configuration changes for as long as that store does.
        return resolveViewModel(
            BaggageViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
