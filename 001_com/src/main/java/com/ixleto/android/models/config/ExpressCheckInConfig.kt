/*
 * Holds mutable express check-in feature flags, all false by default, and fixed API version
 * constants.
 */
package com.ixleto.android.models.config

import kotlin.jvm.JvmStatic

data class ExpressCheckInConfig(var isExpressCheckInDisplaySeatMapEnabled: Boolean = false,
                                var isExpressCheckInUpsellEnabled: Boolean = false,
                                var isSameDayConfirmedEnabled: Boolean = false) {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copies reset it
     * to false.
     */
    var isExpressCarrierConnect = false

    fun isCarrierConnectEligible() = isExpressCarrierConnect

    companion object {
        const val DEFAULT_API_VERSION = 9

        @JvmStatic
        val apiVersion get() = DEFAULT_API_VERSION

        const val NON_TIMATIC_API_VERSION = 8
    }
}
