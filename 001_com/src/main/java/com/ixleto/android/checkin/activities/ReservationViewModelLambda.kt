/*
 * Produces a zero-argument factory that resolves ReservationViewModel via Koin's resolveViewModel,
 * scoped to a single ComponentActivity. The activity provides the ViewModelStore, the Koin scope
 * and fallback creation extras, while the optional extras producer, qualifier and parameter
 * supplier come from the caller.
 */
package com.ixleto.android.checkin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.reservation.ReservationViewModel

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class ReservationViewModelLambda(
    private val thisViewModel: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Lambda<ViewModel>(0), Function0<ViewModel> {

    override fun invoke(): ViewModel {
        val owner = thisViewModel
        // Reading viewModelStore here, not in the constructor, defers the access to invoke time;
        // before the activity is attached to its Application this property throws.
        val viewModelStore = owner.viewModelStore
        // Falls back to the default extras when no producer is given or it yields null
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        return resolveViewModel(
            ReservationViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters
        )
    }
}
