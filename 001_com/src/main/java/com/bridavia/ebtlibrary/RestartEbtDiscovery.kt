package com.bridavia.ebtlibrary

import androidx.appcompat.app.AppCompatActivity
import com.bridavia.ebtlibrary.model.DiscoveredEbt

/**
 * Suspending function that notifies NFC loss, stops EBT discovery and starts it again
 * with the same arguments.
 *
 * @receiver The BridaviaEbtLibrary instance.
 *
 * @param activity The current activity.
 * @param onNext Callback for discovered EBTs.
 * @param onNfcDetected Callback for NFC detection.
 * @param onError Callback for handling errors during EBT discovery.
 * @param timeout The timeout for EBT discovery.
 * @param onNfcLost Callback for NFC loss event.
 * @param onBluetoothDetected Callback for Bluetooth detection event.
 * @param onBluetoothLost Callback for Bluetooth loss event.
 * @param onBluetoothInactive Callback for Bluetooth inactive event.
 */
internal suspend fun BridaviaEbtLibrary.restartEbtDiscovery(
    activity: AppCompatActivity,
    onNext: (devices: List<DiscoveredEbt>) -> Unit,
    onNfcDetected: () -> Unit,
    onError: (exception: Exception) -> Unit,
    timeout: Long?,
    onNfcLost: (() -> Unit)?,
    onBluetoothDetected: (() -> Unit)?,
    onBluetoothLost: (() -> Unit)?,
    onBluetoothInactive: (() -> Unit)?,
) {
    // Loss is reported first, before discovery stops, and only when a callback was supplied.
    onNfcLost?.invoke()
    // Discovery is stopped before it starts again, so the new session begins from a stopped state.
    stopEbtDiscovery()
    // Every argument passes through unchanged, including onNfcLost, so a later restart reports
    // loss the same way.
    startEbtDiscovery(
        activity = activity,
        onNext = onNext,
        onNfcDetected = onNfcDetected,
        onError = onError,
        timeout = timeout,
        onNfcLost = onNfcLost,
        onBluetoothDetected = onBluetoothDetected,
        onBluetoothLost = onBluetoothLost,
        onBluetoothInactive = onBluetoothInactive
    )
}
