/*
 * Invokes the optional Bluetooth-lost callback; nothing happens when null.
 */
package com.bridavia.ebtlibrary

internal suspend fun notifyBluetoothLost(onBluetoothLost: (() -> Unit)?) {
    onBluetoothLost?.invoke()
}
