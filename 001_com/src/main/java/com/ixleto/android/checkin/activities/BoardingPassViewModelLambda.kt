/*
 * Builds a zero-argument factory that obtains a BoardingPassViewModel for a ComponentActivity
 * through Koin's resolveViewModel. It binds the lookup to that activity's ViewModelStore and Koin
 * scope. Creation extras come from the optional producer or else the activity defaults, and the
 * qualifier and parameters are forwarded unchanged.
 */
package com.ixleto.android.checkin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class BoardingPassViewModelLambda(
    private val thisViewModel: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Lambda<ViewModel>(0), Function0<ViewModel> {

    override fun invoke(): ViewModel {
        val owner = thisViewModel
        // The store is read on each invoke, so the factory must run only after the activity is
        // attached to its Application; ComponentActivity.viewModelStore throws before that.
        val viewModelStore = owner.viewModelStore
        // Falls back to the default extras when no producer is given or it yields null
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        return resolveViewModel(
            BoardingPassViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters
        )
    }
}
