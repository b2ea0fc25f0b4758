/*
 * Drives the GATT setup for one named service. On connect it requests a 512-byte MTU, and a
 * successful MTU change starts service discovery. It then turns on notifications for each notify
 * characteristic of that service, one at a time. Each descriptor write callback triggers the next
 * characteristic, and after the last one it calls onInitialized. notifyCharacteristicsIndex is the
 * shared cursor for this chain. On Android 12 and later, the steps stop silently when Bluetooth
 * permission is missing.
 */
package com.bridavia.ebtlibrary.data.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import com.bridavia.ebtlibrary.model.Characteristic
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.bridavia.ebtlibrary.util.toUuid
import timber.log.Timber
import java.util.UUID

abstract class EbtBluetoothGattCallback(
    private val serviceUuid: UUID,
    private val serviceName: String,
    characteristics: List<Characteristic>,
    private val permissionHelper: PermissionHelper
): BluetoothGattCallback() {

    /**
     * When true, a disconnect event makes onConnectionStateChange call gatt.connect(). It defaults
     * to false, so nothing reconnects unless a caller sets it.
     */
    var shouldReconnect = false

    // Characteristics of this service that use the notify ("N") property
    private val notifyCharacteristics: List<Characteristic> = characteristics.filter {
        it.serviceAlias == serviceName && it.property == "N"
    }

    /**
     * Points at the next entry of notifyCharacteristics to enable. It is reset to 0 on every
     * connect and advanced only after a descriptor write has been issued.
     */
    private var notifyCharacteristicsIndex = 0

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Timber.d("Changed MTU to: $mtu")
            // Discovery starts only from here, so a failed MTU change ends the setup chain with
            // just a log line.
            gatt?.discoverServices()
        } else {
            Timber.e("MTU change failed with status: $status")
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !permissionHelper.isBluetoothPermissionGranted()) {
            return
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // The reset makes a reconnect enable notifications again from the first
            // characteristic.
            notifyCharacteristicsIndex = 0
            gatt.requestMtu(512)
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED && shouldReconnect) {
            gatt.connect()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // For example, with two notify characteristics, discovery enables index 0. The first
            // descriptor write enables index 1. The second write sees index 2 > lastIndex 1 and
            // calls onInitialized.
            if (needToSetupNotifyCharacteristics()) {
                setupNotifyCharacteristic(gatt)
            } else {
                onInitialized()
            }
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        Timber.d("onDescriptorWrite ${descriptor.uuid} status $status")
        // The chain advances whatever the write status is.
        if (needToSetupNotifyCharacteristics()) {
            setupNotifyCharacteristic(gatt)
        } else {
            onInitialized()
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Timber.d("onCharacteristicRead ${characteristic.uuid} status $status")
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        Timber.d("onCharacteristicChanged ${characteristic.uuid}")
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Timber.d("onCharacteristicWrite ${characteristic.uuid} status $status")
    }

    /**
     * True while index ≤ lastIndex. For an empty list it is false, so onInitialized runs right
     * after discovery.
     */
    private fun needToSetupNotifyCharacteristics(): Boolean {
        return notifyCharacteristics.isNotEmpty()
                && notifyCharacteristicsIndex <= notifyCharacteristics.lastIndex
    }

    private fun setupNotifyCharacteristic(gatt: BluetoothGatt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            return
        }
        gatt.getService(serviceUuid)?.getCharacteristic(
            notifyCharacteristics[notifyCharacteristicsIndex].characteristicUuid.toUuid()
        )?.let { notifyCharacteristic ->
            gatt.setCharacteristicNotification(notifyCharacteristic, true)
            // This uses the characteristic's first descriptor as the one to write, and first()
            // throws if the characteristic has no descriptors.
            val descriptor = notifyCharacteristic.descriptors.first().apply {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            }
            gatt.writeDescriptor(descriptor)
            // Incrementing after the write is queued means the matching onDescriptorWrite picks up
            // the following characteristic.
            notifyCharacteristicsIndex++
        }
    }

    /**
     * Called when the last notification descriptor write has completed, or right after discovery
     * when the service has no notify characteristics.
     */
    abstract fun onInitialized()
}
