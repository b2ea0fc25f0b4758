/*
 * Stateless network helpers: a connectivity check, mapping of network exceptions to
 * State.ErrorState, reading the current Wi-Fi SSID, and starting Wi-Fi scans whose results reach a
 * receiver registered on the application instance. That receiver stays registered until
 * unregisterWifiScanReceiver runs. It also returns fixed service base addresses and a base header
 * value.
 */
package com.ixleto.android.utils

import android.accounts.NetworkErrorException
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.receiver.WifiScanReceiver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetworkUtil {

    /**
     * On Marshmallow and above, only an active Wi-Fi or cellular network counts, so an
     * Ethernet-only network returns false. Older devices use NetworkInfo.isConnected instead.
     */
    fun connectedToTheInternet(
        connectivityManager: ConnectivityManager,
        isMarshmallowAndAbove: Boolean
    ): Boolean {
        if (isMarshmallowAndAbove) {
            val nw = connectivityManager.activeNetwork ?: return false
            val actNw =
                connectivityManager.getNetworkCapabilities(nw) ?: return false
            return when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            val nwInfo = connectivityManager.activeNetworkInfo
            return nwInfo?.isConnected ?: false
        }
    }

    /**
     * Timeouts map to Connection Error, and refused connections and unknown hosts map to No
     * Internet Access. Any other exception is wrapped unchanged.
     */
    fun resolveError(e: Exception): State.ErrorState {
        return when (e) {
            is SocketTimeoutException -> State.ErrorState(NetworkErrorException("Connection Error"))
            is ConnectException -> State.ErrorState(NetworkErrorException("No Internet Access"))
            is UnknownHostException -> State.ErrorState(NetworkErrorException("No Internet Access"))
            else -> State.ErrorState(e)
        }
    }

    /**
     * Returns an empty string unless Wi-Fi is connected and the SSID is non-empty and not
     * UNKNOWN_SSID.
     */
    fun getCurrentWifiSsid(
        connectivityManager: ConnectivityManager,
        wifiManager: WifiManager
    ): String {
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.let { wifiInfo ->
            if (wifiInfo.isConnected) {
                val wifiInfo = wifiManager.connectionInfo
                val ssid: String = wifiInfo.ssid ?: ""
                val i = ssid.length - 1
                // Strip the surrounding quotes from the SSID
                if (ssid.isNotEmpty() && ssid != WifiManager.UNKNOWN_SSID) {
                    // For "Home" with its quotes, i is 5 and substring(1, 5) gives Home. The i > 0
                    // check stops a lone quote character from reaching substring(1, 0).
                    return if (i > 0 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid.substring(1, i) else ssid
                }
            }
        }
        return ""
    }

    /**
     * Results come through the broadcast that registerWifiScanReceiver listens for.
     */
    fun startWifiScan() {
        (AlaskaApplication.getInstance().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager).startScan()
    }

    fun registerWifiScanReceiver(wifiScanReceiver: WifiScanReceiver) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        // Because the receiver is not exported, other apps cannot deliver to it, but system scan
        // broadcasts still arrive.
        val flag = ContextCompat.RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(
            AlaskaApplication.getInstance(),
            wifiScanReceiver,
            intentFilter,
            flag
        )
    }

    fun unregisterWifiScanReceiver(wifiScanReceiver: WifiScanReceiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered, so
        // ignoring it allows repeated or early calls.
        try {
            AlaskaApplication.getInstance().unregisterReceiver(wifiScanReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }


    fun isWifiEnabled(wifiManager: WifiManager): Boolean {
        return wifiManager.isWifiEnabled
    }

    fun getBaseUrl(context: Context?): String {
        return "https://apis.airline.example/1/guestservices/customermobile"
    }


    fun getApimBaseUrl(context: Context): String {
        return "https://apis.airline.example"
    }

    fun getBaseHeader(context: Context?): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.getInt("environment", 0)

        // A null from clean() trips the !! operator, and that or any other exception yields an
        // empty string.
        return try {
            StringFormatter("Server_ver").clean("A29B0D98C659815023358BC81CAD4A391DCB28B6787C3B463FD03F819EFF12F6F340445F8B47B874")!!
        } catch (e: Exception) {
            ""
        }
    }

    fun getReservationsBaseUrl(context: Context): String {
        return "https://reservations.airline.example/"
    }
}
