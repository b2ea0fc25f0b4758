package com.ixleto.android.core

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.repository.reservation.remote.ReservationRemoteDataSourceImpl
import interfaces.ReservationSearchService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin single definition building a [ReservationRemoteDataSourceImpl].
 */
class ReservationRemoteDataSourceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Argument order follows the constructor: Volley manager first, search service second. Both
     * come from the scope; [parameters] is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ReservationRemoteDataSourceImpl(
            scope.get<VolleyServiceManager>(),
            scope.get<ReservationSearchService>(),
        )
}
