/*
 * Supplies the boarding pass view model as a no-argument function, usable wherever a () ->
 * BoardingPassViewModel is expected, for example as a lazy initializer. Resolution goes through
 * Koin and the activity's ViewModelStore, so the store owns the instance and repeated calls return
 * it rather than creating another.
 */
package com.ixleto.android.expresscheckin.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves [BoardingPassViewModel] from the activity's Koin scope, falling back to the
 * activity's default creation extras when [extrasProducer] is absent or yields null.
 * */
@OptIn(KoinInternalApi::class)
internal class BoardingPassViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras?)? = null,
    private val parameters: (() -> ParametersHolder)? = null,
) : () -> BoardingPassViewModel {
    /**
     * The extras producer is evaluated on each call. The parameters lambda is passed through as
     * is, leaving it to resolveViewModel to invoke it only if it needs to.
     */
    override fun invoke(): BoardingPassViewModel {
        return resolveViewModel(
            vmClass = BoardingPassViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }
}
