/*
 * Launches two concurrent collectors in the given scope, each running until its flow completes or
 * the scope is cancelled.
 */
package com.ixleto.android.activities

import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeInFlightWifiState(activity: MainActivity) {
    launch {
        activity.inFlightWifiViewModel.shouldDisplayInFlightWifiDialog.collect {
            if (it) {
                // Each true emission runs the permission check again, and false emissions are
                // ignored.
                activity.checkLocationPermission()
            }
        }
    }

    launch {
        activity.inFlightWifiViewModel.isConnectedToInFlightWifi.collect {
            if (it) {
                NetworkUtil.unregisterWifiScanReceiver(activity.wifiScanReceiver)
            }
        }
    }
}
