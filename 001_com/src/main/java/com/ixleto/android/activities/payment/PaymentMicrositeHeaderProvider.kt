/*
 * Returns one Authorization header carrying oktaToken unchanged; the other arguments do not affect
 * the result.
 */
package com.ixleto.android.activities.payment

import com.ixleto.android.managers.feature.FeatureManager

class PaymentMicrositeHeaderProvider(
    private val featureManager: FeatureManager
) {

    fun getHeaders(
        oktaToken: String,
        mowLegacyToken: String,
        mowLegacyUserId: String
    ): Map<String, String> {
        return mapOf(Pair("Authorization", oktaToken))
    }
}
