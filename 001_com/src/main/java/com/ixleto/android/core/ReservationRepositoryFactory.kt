package com.ixleto.android.core

import com.ixleto.android.repository.reservation.ReservationRepositoryImpl
import com.ixleto.android.repository.reservation.local.ReservationLocalDataSource
import com.ixleto.android.repository.reservation.remote.ReservationRemoteDataSource
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition building a [ReservationRepositoryImpl] from its remote and local data sources.
 */
class ReservationRepositoryFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Resolves both data sources from the scope on every call; remote goes first to match the
     * constructor order. Parameters passed in [parameters] are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Any = ReservationRepositoryImpl(
        scope.get<ReservationRemoteDataSource>(),
        scope.get<ReservationLocalDataSource>(),
    )
}
