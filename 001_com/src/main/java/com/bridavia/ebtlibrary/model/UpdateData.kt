/*
 * Groups device info with the Bluetooth commands to send; labelId defaults to null.
 */
package com.bridavia.ebtlibrary.model

data class UpdateData(
    val labelId: String? = null,
    val deviceInfo: DeviceInfo,
    val commands: List<BluetoothCommand>
)
