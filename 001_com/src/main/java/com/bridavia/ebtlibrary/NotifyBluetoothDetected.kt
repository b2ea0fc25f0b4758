/*
 * Invokes the optional Bluetooth-detected callback; a null callback does nothing.
 */
package com.bridavia.ebtlibrary

internal suspend fun notifyBluetoothDetected(onBluetoothDetected: (() -> Unit)?) {
    onBluetoothDetected?.invoke()
}
