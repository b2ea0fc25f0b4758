/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Device and Connectivity
 * collectors, which add the device's make, model, OS and screen, and the current connection type, to
 * every dispatch.
 */
package com.tealium.core.collection

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.tealium.core.Collector
import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors
import com.tealium.core.TealiumContext

/**
 * Each factory's create returns a new collector that reads the display metrics, build and locale,
 * or the active network's transports, afresh on every collect; a network with several transports
 * reports the first match among wifi, cellular and ethernet.
 */
val Collectors.Device: CollectorFactory
    get() = DeviceCollector

val Collectors.Connectivity: CollectorFactory
    get() = ConnectivityCollector

object DeviceCollector : CollectorFactory {
    override fun create(context: TealiumContext): Collector = object : Collector {
        override val name = "DeviceData"

        override fun collect(): Map<String, Any?> {
            val metrics = context.config.application.resources.displayMetrics
            return mapOf(
                "device_manufacturer" to Build.MANUFACTURER,
                "device_model" to Build.MODEL,
                "device_os_version" to Build.VERSION.RELEASE,
                "device_android_build_version" to Build.VERSION.SDK_INT.toString(),
                "device_resolution" to "${metrics.widthPixels}x${metrics.heightPixels}",
                "device_language" to java.util.Locale.getDefault().toLanguageTag(),
            )
        }
    }
}

object ConnectivityCollector : CollectorFactory {
    override fun create(context: TealiumContext): Collector = object : Collector {
        override val name = "ConnectivityData"

        override fun collect(): Map<String, Any?> {
            val manager = context.config.application.getSystemService(ConnectivityManager::class.java)
            val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
            val type = when {
                capabilities == null -> "none"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "unknown"
            }
            return mapOf("connection_type" to type)
        }
    }
}
