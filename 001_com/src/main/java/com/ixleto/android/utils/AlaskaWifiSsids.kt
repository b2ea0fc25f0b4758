package com.ixleto.android.utils

/**
 * Any change must match the broadcast network name exactly, including case.
 */
object AlaskaWifiSsids {
    /**
     * In-flight Wi-Fi network name of Alaska Airlines aircraft.
     * */
    const val ALASKA_IN_FLIGHT_WIFI = "AlaskaWiFi.com"
}
