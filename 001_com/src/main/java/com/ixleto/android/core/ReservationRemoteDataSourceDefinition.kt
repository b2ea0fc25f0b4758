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
     * come from the scope; p2 is never read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any =
        ReservationRemoteDataSourceImpl(
            p1.get<VolleyServiceManager>(),
            p1.get<ReservationSearchService>(),
        )
}
