/*
 * Returns the LapInfantViewModel for a given activity when invoked, resolved through Koin's
 * resolveViewModel. The ViewModel is kept in the activity's ViewModelStore and built with the
 * activity's Koin scope, the optional qualifier and the optional parameters. The extras from the
 * producer take precedence, and the activity's default creation extras are used when the producer
 * is absent or returns null.
 */
package com.ixleto.android.expresscheckin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class LapInfantViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LapInfantViewModel {
    override fun invoke(): LapInfantViewModel {
        // Storage in the activity's viewModelStore means every invocation on the same activity
        // gets the same ViewModel until that store is cleared.
        return resolveViewModel(
            LapInfantViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
