/*
 * Builds a ReservationLocalDataSourceImpl from the scope's DataManager and Android Context.
 */
package com.ixleto.android.core

import android.content.Context
import com.ixleto.android.managers.DataManager
import com.ixleto.android.repository.reservation.local.ReservationLocalDataSourceImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin single definition building a [ReservationLocalDataSourceImpl].
 */
class ReservationLocalDataSourceDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * DataManager comes before Context to match the constructor; the parameters are ignored, and a
     * missing Context binding in the scope makes get throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ReservationLocalDataSourceImpl(
            scope.get<DataManager>(),
            scope.get<Context>(),
        )
}
