/*
 * Binds a Context to static URL lookups so callers get base URLs without passing one. Each
 * accessor delegates on every call, so nothing is cached.
 */
package com.ixleto.android.utils

import android.content.Context

class NetworkConfigUtilWrapper(private val context: Context) {
    
    fun getApimBaseUrl(): String =
        NetworkUtil.getApimBaseUrl(context)

    fun getValidateJwtBaseUrl(): String =
        NetworkConfigUtil.getValidateJwtBaseUrl(context)
        
    val paymentMicroSiteBaseUrl: String get() =
        NetworkConfigUtil.getPaymentMicroSiteBaseUrl(context)
        
    fun getSameDayChangeUrl(): String =
        NetworkConfigUtil.getSameDayChangeRequestUrl(context)

    /**
     * Returns the same value as getSameDayChangeUrl(). JvmName keeps its Java getter from clashing
     * with that function.
     */
    val sameDayChangeUrl: String @JvmName("sameDayChangeUrl") get() = getSameDayChangeUrl()
        
    val reservationSiteBaseUrl: String get() =
        NetworkConfigUtil.getReservationSiteBaseUrl(context)
}
