/*
 * Bundles a discovered device's Ebt, which may be null, with its protocol and device descriptions
 * and the BluetoothDevice, which is internal and so hidden from other modules.
 */
package com.bridavia.ebtlibrary.model

import android.bluetooth.BluetoothDevice

data class DiscoveredEbt(
    val ebt: Ebt?,
    val protocolDescription: ProtocolDescription,
    val deviceDescription: DeviceDescription,
    internal val bluetoothDevice: BluetoothDevice
)
