/*
 * Produces a DocVerificationViewModel on demand through Koin's resolveViewModel, scoped to the
 * given activity. Each invocation looks up or creates the instance in the activity's
 * ViewModelStore using the activity's Koin scope, the optional qualifier and the optional
 * parameters. If no extras producer is given, or it returns null, the activity's default creation
 * extras are used.
 */
package com.ixleto.android.expresscheckin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class DocVerificationViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DocVerificationViewModel {
    override fun invoke(): DocVerificationViewModel {
        // Because the instance is held by the activity's viewModelStore, repeated invocations on
        // one activity share it until that store is cleared.
        return resolveViewModel(
            DocVerificationViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
