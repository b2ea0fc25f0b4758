/*
 * Invokes the optional Bluetooth-inactive callback, skipping it when null.
 */
package com.bridavia.ebtlibrary

internal suspend fun notifyBluetoothInactive(onBluetoothInactive: (() -> Unit)?) {
    onBluetoothInactive?.invoke()
}
