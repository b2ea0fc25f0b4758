package com.ixleto.android.core

import com.ixleto.android.managers.device.local.DeviceLocalDataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.device.DeviceRepositoryImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition building a [DeviceRepositoryImpl].
 */
class DeviceRepositoryFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Injection-time parameters in [parameters] are never read. If either dependency has no binding in the
     * scope, get throws and nothing is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DeviceRepositoryImpl(
            scope.get<DeviceLocalDataManager>(),
            scope.get<FeatureManager>(),
        )
}
