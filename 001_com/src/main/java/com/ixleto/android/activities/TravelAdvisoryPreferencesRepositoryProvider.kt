/*
 * A function object that, when invoked, fetches a TravelAdvisoryPreferencesRepository from the
 * given component's Koin scope, forwarding the optional qualifier and parameter factory unchanged.
 */
package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.repository.preferences.TravelAdvisoryPreferencesRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class TravelAdvisoryPreferencesRepositoryProvider (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : (() -> TravelAdvisoryPreferencesRepository) {
    /**
     * The lookup is repeated on every call, so nothing is held between invocations.
     */
    override fun invoke(): TravelAdvisoryPreferencesRepository = componentCallbacks.getKoinScope().get<TravelAdvisoryPreferencesRepository>(qualifier = qualifier, parameters = parameters)
}
