package com.bridavia.ebtframework.util.helper

import android.bluetooth.BluetoothManager
import android.content.Context

class BluetoothHelper {

    /**
     * False when there is no context or the device has no Bluetooth adapter.
     */
    fun isBluetoothEnabled(context: Context?): Boolean {
        val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return bluetoothManager?.adapter?.isEnabled == true
    }
}
