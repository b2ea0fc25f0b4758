/*
 * A function object that looks up a DeviceRepository in the Koin scope of the given component,
 * passing along the optional qualifier and parameter factory.
 */
package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.repository.device.DeviceRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class DeviceRepositoryProvider (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : (() -> DeviceRepository) {
    /**
     * The lookup runs on every call, not at construction, so the component's scope must be usable
     * when this is invoked.
     */
    override fun invoke(): DeviceRepository = componentCallbacks.getKoinScope().get<DeviceRepository>(qualifier = qualifier, parameters = parameters)
}
