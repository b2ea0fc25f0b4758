/*
 * Builds the LapInfantViewModel on demand. It takes the store owner from ownerProducer, picks
 * creation extras, and has Koin resolve the view model into that owner's store using the
 * fragment's scope. When the owner is an activity, fragments that resolve it this way share one
 * instance.
 */
package com.ixleto.android.views.lapinfant

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the activity-scoped [LapInfantViewModel] through Koin, falling back to the
 * owner's or the fragment's default creation extras when none are produced.
 */
@OptIn(KoinInternalApi::class)
class LapInfantViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> @JvmSuppressWildcards ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The owner is read once per call, so the store and the ComponentActivity check below use
        // the same object.
        val owner = ownerProducer()
        // Extras are tried in order: the producer's, then the owner's defaults if it is a
        // ComponentActivity, then the fragment's own. For example, a null producer with an
        // activity owner gives the activity's defaults.
        return resolveViewModel(
            vmClass = LapInfantViewModel::class,
            viewModelStore = owner.viewModelStore,
            extras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
