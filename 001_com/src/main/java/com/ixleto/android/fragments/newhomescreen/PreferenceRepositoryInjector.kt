/*
 * Looks up the PreferenceRepository in the Koin scope bound to the given component callbacks each
 * time it is invoked.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.ComponentCallbacks
import com.ixleto.android.managers.PreferenceRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class PreferenceRepositoryInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PreferenceRepository {
    /**
     * The qualifier selects among definitions of the same type, and the parameters go to that
     * definition; Koin throws if no definition matches.
     */
    override fun invoke(): PreferenceRepository =
        callbacks.getKoinScope().get(qualifier, parameters)
}
