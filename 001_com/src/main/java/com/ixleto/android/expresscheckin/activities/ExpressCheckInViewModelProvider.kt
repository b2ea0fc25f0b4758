/*
 * Acts as a zero-argument function that returns the ExpressCheckInViewModel for the given
 * activity, resolved by Koin. The instance is looked up in or added to the activity's
 * ViewModelStore, built from the activity's Koin scope with the optional qualifier and parameters.
 * Creation extras come from the producer when it yields them and fall back to the activity's
 * defaults.
 */
package com.ixleto.android.expresscheckin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class ExpressCheckInViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ExpressCheckInViewModel {
    override fun invoke(): ExpressCheckInViewModel {
        // The ViewModel is stored with the activity's viewModelStore, so its lifetime follows that
        // store rather than this provider.
        return resolveViewModel(
            ExpressCheckInViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
