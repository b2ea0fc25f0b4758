/*
 * Supplies a lazily invoked factory that resolves CheckInViewModel through Koin for one
 * ComponentActivity. It uses that activity's ViewModelStore, its Koin scope, and its default
 * creation extras whenever the optional extras producer is absent or returns null. The qualifier
 * and parameter supplier pass straight through to resolveViewModel.
 */
package com.ixleto.android.checkin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.ixleto.android.checkin.viewmodel.CheckInViewModel

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class CheckInViewModelLambda(
    private val thisViewModel: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : Lambda<ViewModel>(0), Function0<ViewModel> {

    override fun invoke(): ViewModel {
        val owner = thisViewModel
        val viewModelStore = owner.viewModelStore
        // Falls back to the default extras when no producer is given or it yields null
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The key argument is null, and the store and scope both come from the same activity, so
        // every invoke from that activity looks in one store.
        return resolveViewModel(
            CheckInViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters
        )
    }
}
