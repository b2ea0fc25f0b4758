/*
 * Unregisters the activity's Wi-Fi scan receiver in a new child coroutine and returns without
 * waiting for it to finish.
 */
package com.ixleto.android.activities

import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.unregisterWifiScanReceiverAsync(activity: MainActivity) {
    launch {
        NetworkUtil.unregisterWifiScanReceiver(activity.wifiScanReceiver)
    }
}
