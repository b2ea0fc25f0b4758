/*
 * Resolves the CreditCardViewModel for an activity through Koin, keyed to the activity's
 * ViewModelStore, so repeated calls return the stored instance.
 */
package com.ixleto.android.activities

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.creditcard.CreditCardViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [CreditCardViewModel] with the activity’s [getKoinScope] (see [FeatureManagerProvider]). */
private class CreditCardViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CreditCardViewModel {
    /**
     * The opt-in is needed because getKoinScope is marked as internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CreditCardViewModel {
        val store = activity.viewModelStore
        // Extras from the caller are used when a producer is given; otherwise the activity's
        // default creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // Uses the activity's own Koin scope, so definitions scoped to this activity can be
        // resolved.
        val scope = activity.getKoinScope()
        return resolveViewModel(
            CreditCardViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
