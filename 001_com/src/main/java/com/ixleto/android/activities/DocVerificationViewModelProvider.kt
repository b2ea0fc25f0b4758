/*
 * Resolves the DocVerificationViewModel for an activity through Koin. The view model is stored in
 * the activity's ViewModelStore, so it follows that store's lifetime rather than being rebuilt on
 * each lookup.
 */
package com.ixleto.android.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class DocVerificationViewModelProvider (
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?) : (() -> DocVerificationViewModel) {
    override fun invoke(): DocVerificationViewModel {
        val viewModelStore = activity.viewModelStore
        // Extras from the caller's producer win. With no producer, the activity's default creation
        // extras are used.
        val defaultExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // Dependencies come from the activity's Koin scope. The qualifier and parameters are
        // passed through unchanged.
        return resolveViewModel(DocVerificationViewModel::class, viewModelStore, extras = defaultExtras, qualifier = this.qualifier, scope = activity.getKoinScope(), parameters = this.parameters)
    }
}
