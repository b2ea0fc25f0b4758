/*
 * Receives a broadcast and, only when fine location permission is granted, reads the Wi-Fi
 * manager's latest scan results and posts them on the app event bus as a WIFI_SCAN_COMPLETED
 * event. Without the permission nothing is posted.
 */
package com.ixleto.android.utils.receiver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager

import androidx.core.app.ActivityCompat

import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType

class WifiScanReceiver : BroadcastReceiver() {

    override fun onReceive(receiverContext: Context, intent: Intent) {
        // The manager is taken from the application context, not the receiver context.
        val wifiManager = receiverContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (ActivityCompat.checkSelfPermission(receiverContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            BusProvider.getInstance().post(Event(EventType.WIFI_SCAN_COMPLETED, wifiManager.scanResults))
        }
    }
}
