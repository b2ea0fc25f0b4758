/*
 * Supplies GuestPaymentDetails from a component's Koin scope as a no-argument function that can
 * serve as a lazy initializer.
 */
package com.ixleto.android.activities

import android.content.ComponentCallbacks
import com.ixleto.android.models.preorder.GuestPaymentDetails
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [GuestPaymentDetails] from the component's Koin scope, same [getKoinScope] pattern
 * as [FeatureManagerProvider]. */
@OptIn(KoinInternalApi::class)
private class GuestPaymentDetailsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GuestPaymentDetails {
    /**
     * Each call queries the scope again, so whether the same instance comes back depends on how
     * Koin declares GuestPaymentDetails.
     */
    override fun invoke(): GuestPaymentDetails =
        callbacks.getKoinScope().get(
            clazz = GuestPaymentDetails::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
