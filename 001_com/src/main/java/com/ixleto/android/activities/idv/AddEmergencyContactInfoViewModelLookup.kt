/*
 * Resolves an AddEmergencyContactInfoViewModel for a ComponentActivity through Koin and exposes it
 * as a Function0. Each invoke gathers the activity's ViewModelStore, creation extras and Koin
 * scope, and hands them with the optional qualifier and parameters to resolveViewModel.
 */
package com.ixleto.android.activities.idv

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * The opt-in is needed because invoke calls Koin functions marked with KoinInternalApi.
 */
@OptIn(KoinInternalApi::class)
class AddEmergencyContactInfoViewModelLookup(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<AddEmergencyContactInfoViewModel> {

    override fun invoke(): AddEmergencyContactInfoViewModel {
        // The ViewModel is resolved against this store, so repeat invokes in the same activity
        // return the stored instance.
        val viewModelStore = activity.viewModelStore
        // Falls back to the activity's default extras when no producer is given or it yields nothing
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope = activity.getKoinScope()
        return resolveViewModel(
            AddEmergencyContactInfoViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
