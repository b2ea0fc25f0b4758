package com.ixleto.android.managers

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.utils.NetworkConfigUtil

/**
 * Host and header names of the signed-in (bearer token) API calls.
 */
object AirlinesNetworkManager {

    /**
     * Header that asks for the primary fare only; the activity call sends "false".
     */
    const val PRIMARY_FARE = "PrimaryFare"

    /**
     * Calls authorised with the user's access token go to the same APIM server as the rest of
     * the app's guest services.
     */
    @JvmStatic
    fun getAuthApiBaseUrl(): String = NetworkConfigUtil.getApimServerUrl(AlaskaApplication.getInstance())
}
